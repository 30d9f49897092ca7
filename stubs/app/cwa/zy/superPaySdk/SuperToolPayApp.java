package cwa.zy.superPaySdk;

import android.content.Context;

/**
 * STAND-IN for the 超级支付通 payment app that the SDK hands orders to; the app itself is not
 * part of this project. It takes a SuperToolPayObject and answers through the order's callback,
 * always unpaid. Only a test's own call to payNextOrder may make the next order paid.
 */
public final class SuperToolPayApp {
	private static boolean payNext;

	private SuperToolPayApp() {
	}

	public static void pay(Context context, SuperToolPayObject order) {
		boolean paid = payNext;
		payNext = false;
		order.getSuperToolCallbackInterface().suterToolPayCallback(
				new SuperToolPayResultObject(order.getBillingId(), paid, false));
	}

	/** For tests only: the next order is paid. */
	public static void payNextOrder() {
		payNext = true;
	}
}
