/*
 * Mutable holder for one payment request: the callback to notify, game and billing ids, display
 * name and description, an int value and the isReg flag. The only constructor sets every field,
 * and each field can later be replaced by its setter. The callback's getter is protected, so only
 * package code reads it, while its setter is public.
 */
package cwa.zy.superPaySdk;

public final class SuperToolPayObject {
    /**
     * Key strings naming the fields below; protected in a final class, so they are reachable only
     * from this package.
     */
    protected static final String KEY_GAME_ID = "gameId";
    protected static final String KEY_BILLING_NAME = "billingName";
    protected static final String KEY_BILLING_DESCRIPTION = "billingDescription";
    protected static final String KEY_VALUE = "value";
    protected static final String KEY_BILLING_ID = "billingId";
    protected static final String KEY_IS_REG = "isReg";

    /**
     * Stored exactly as given to the constructor or setter; no null check is made here.
     */
    private SuperToolCallbackInterface superToolCallbackInterface = null;
    private String gameId = null;
    private String billingName = null;
    private String billingDescription = null;
    private String billingId = null;
    /**
     * Defaults are overwritten by the constructor, which assigns every field.
     */
    private int value = 0;
    private boolean isReg = false;

    public SuperToolPayObject(SuperToolCallbackInterface superToolCallbackInterface, String gameId, String billingName,
                              String billingDescription, String billingId, int value, boolean isReg) {
        this.superToolCallbackInterface = superToolCallbackInterface;
        this.gameId = gameId;
        this.billingName = billingName;
        this.billingDescription = billingDescription;
        this.billingId = billingId;
        this.value = value;
        this.isReg = isReg;
    }

    protected SuperToolCallbackInterface getSuperToolCallbackInterface() {
        return superToolCallbackInterface;
    }

    public void setSuperToolCallbackInterface(
            SuperToolCallbackInterface superToolCallbackInterface) {
        this.superToolCallbackInterface = superToolCallbackInterface;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getBillingName() {
        return billingName;
    }

    public void setBillingName(String billingName) {
        this.billingName = billingName;
    }

    public String getBillingDescription() {
        return billingDescription;
    }

    public void setBillingDescription(String billingDescription) {
        this.billingDescription = billingDescription;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getBillingId() {
        return billingId;
    }

    public void setBillingId(String billingId) {
        this.billingId = billingId;
    }

    public boolean getIsReg() {
        return isReg;
    }

    public void setIsReg(boolean isReg) {
        this.isReg = isReg;
    }
}
