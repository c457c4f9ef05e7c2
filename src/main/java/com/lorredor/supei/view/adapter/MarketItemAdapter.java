/*
 * Declares a public class with no fields, no declared constructors and no methods.
 */
package com.lorredor.supei.view.adapter;

public class MarketItemAdapter {
}
