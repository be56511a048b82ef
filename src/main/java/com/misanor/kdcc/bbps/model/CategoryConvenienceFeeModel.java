/*
 * Describes one convenience-fee slab. It holds an amount range given by a start and an end, a fee
 * value with its type, and the payment channel and method the slab applies to. All six values are
 * Strings with plain getters and setters. Nothing here parses the bounds or the fee, so matching
 * an amount to a slab is left to callers.
 */
package com.misanor.kdcc.bbps.model;

public class CategoryConvenienceFeeModel {
    /**
     * The bounds are Strings, so comparing them as text misorders amounts. For example, "900"
     * sorts after "1000", so convert them to numbers first.
     */
    private String amount_slab_end;
    private String amount_slab_start;
    private String bou_conv_fee;
    private String bou_conv_fee_type;
    private String payment_channel;
    private String payment_method;

    public String getAmount_slab_end() {
        return amount_slab_end;
    }

    public String getAmount_slab_start() {
        return amount_slab_start;
    }

    public String getBou_conv_fee() {
        return bou_conv_fee;
    }

    public String getBou_conv_fee_type() {
        return bou_conv_fee_type;
    }

    public String getPayment_channel() {
        return payment_channel;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setAmount_slab_end(String amount_slab_end) {
        this.amount_slab_end = amount_slab_end;
    }

    public void setAmount_slab_start(String amount_slab_start) {
        this.amount_slab_start = amount_slab_start;
    }

    public void setBou_conv_fee(String bou_conv_fee) {
        this.bou_conv_fee = bou_conv_fee;
    }

    public void setBou_conv_fee_type(String bou_conv_fee_type) {
        this.bou_conv_fee_type = bou_conv_fee_type;
    }

    public void setPayment_channel(String payment_channel) {
        this.payment_channel = payment_channel;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    /**
     * Every field stays null until set.
     */
    public CategoryConvenienceFeeModel() {
    }
}
