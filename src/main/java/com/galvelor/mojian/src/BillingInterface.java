/*
 * Byte codes for a purchase outcome, passed to purchaseState, plus a hook for billing log text.
 */
package com.galvelor.mojian.src;

/*计费状态*/
public interface BillingInterface
{
	//成功
	public static final byte SUCCEED=0;
	//失败
	public static final byte FAILED=1;
	//取消购买
	public static final byte CANCELED=2;
	//改变
	public static final byte CHANGED=3;

	public void prependLogEntry(CharSequence entry);
	public void purchaseState(byte state);
}
