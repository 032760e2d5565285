/*
 * Stand-in for the framework's charge info (com.zenmelin.sdk): the order the game is paying.
 */
package com.zenmelin.sdk.base;

public class LTChargeInfo {

    private final String orderId;
    private final String combinePrice;

    /** combinePrice is the price in fen, as text. */
    public LTChargeInfo(String orderId, String combinePrice) {
        this.orderId = orderId;
        this.combinePrice = combinePrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCombinePrice() {
        return combinePrice;
    }
}
