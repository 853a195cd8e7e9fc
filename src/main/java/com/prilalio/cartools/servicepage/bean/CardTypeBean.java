/*
 * Holds one integer, card_type, which this class only stores and returns.
 */
package com.prilalio.cartools.servicepage.bean;

public class CardTypeBean {

    private int card_type;      // 判断是否有副卡

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }
}
