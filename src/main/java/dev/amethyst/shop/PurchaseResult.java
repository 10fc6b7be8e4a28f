/*
 * Outcomes of a shop purchase, which ShopListener maps to sounds and messages.
 */
package dev.amethyst.shop;

public enum PurchaseResult {
    SUCCESS,
    NO_MONEY,
    NO_SPACE,
    UNAVAILABLE
}
