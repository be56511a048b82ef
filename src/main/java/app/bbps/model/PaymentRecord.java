/*
 * Plain holder: all fields are public text, set directly by the code that parses a reply, with no
 * checks or defaults.
 */
package app.bbps.model;

import java.io.Serializable;

/**
 * One bill payment as the recent-payment and payment-search replies list it. Serializable, so a
 * list of them travels in a Bundle ("SearchPaymentDetailsList").
 */
public class PaymentRecord implements Serializable {
    /**
     * Set only on the placeholder record that stands for an empty list.
     */
    public String message;
    public String billerId;
    public String billerName;
    public String amount;
    public String paymentStatus;
    public String paymentId;
    public String paymentDate;
    public String billerCategory;
    public String customerId;
    public String billerType;
}
