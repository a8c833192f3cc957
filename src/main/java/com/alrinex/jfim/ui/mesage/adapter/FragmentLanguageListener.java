/*
 * Defines a callback that passes a new language string on to whoever implements it.
 */
package com.alrinex.jfim.ui.mesage.adapter;

public interface FragmentLanguageListener {
    
    void onLanguageChange(String language);
}
