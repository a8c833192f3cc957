/*
 * Reuses every MerchantCreateFile member unchanged under a product-specific type name.
 */
package com.alrinex.jfim.merchants.model;

public class ProductCreateFile extends MerchantCreateFile {
}
