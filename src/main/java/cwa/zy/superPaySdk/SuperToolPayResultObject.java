/*
 * Mutable payment result passed to SuperToolCallbackInterface: the billing id plus success and
 * isPayPart flags. All three are set by the constructor and can be replaced by setters.
 */
package cwa.zy.superPaySdk;

public final class SuperToolPayResultObject {
    /**
     * Public key strings for the three fields, readable by any caller.
     */
    public static final String KEY_BILLING_ID = "asf";
    public static final String KEY_IS_SUCCESS = "ffd";
    public static final String KEY_IS_PAY_PART = "sse";

    private String billingId = null;
    private boolean isSuccess = false;
    private boolean isPayPart = false;

    public SuperToolPayResultObject(String billingId, boolean isSuccess, boolean isPayPart) {
        this.billingId = billingId;
        this.isSuccess = isSuccess;
        this.isPayPart = isPayPart;
    }

    public String getBillingId() {
        return billingId;
    }

    public void setBillingId(String billingId) {
        this.billingId = billingId;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isPayPart() {
        return isPayPart;
    }

    public void setPayPart(boolean isPayPart) {
        this.isPayPart = isPayPart;
    }
}
