/*
 * Callback that receives a payment outcome as a SuperToolPayResultObject.
 */
package cwa.zy.superPaySdk;

public interface SuperToolCallbackInterface {
	public void suterToolPayCallback(SuperToolPayResultObject superToolPayResultObject);
}
