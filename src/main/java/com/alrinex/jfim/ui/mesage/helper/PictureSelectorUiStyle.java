/*
 * Declares a class with no fields, methods or behaviour of its own.
 */
package com.alrinex.jfim.ui.mesage.helper;

public class PictureSelectorUiStyle {
}
