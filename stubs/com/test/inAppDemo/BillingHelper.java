/*
 * Stand-in for the in-app billing helper. The stand-in store answers every request, unpaid,
 * by a message to the completed handler, as a store answer would arrive. Only a test's own call
 * to setPurchaseAnswer makes the answer paid.
 */
package com.test.inAppDemo;

import android.content.Context;
import android.os.Handler;

public class BillingHelper {

	public static final int PURCHASED = 0;
	public static final int CANCELED = 1;

	public static class Purchase {
		public int purchaseState;
		public String productId;

		public boolean isPurchased() {
			return purchaseState == PURCHASED;
		}
	}

	public static Purchase latestPurchase;
	private static Handler mCompletedHandler;
	private static int nAnswer = CANCELED;

	public static void setCompletedHandler(Handler handler) {
		mCompletedHandler = handler;
	}

	public static boolean isBillingSupported() {
		return true;
	}

	/** For tests only: the state that the stand-in store answers with. */
	public static void setPurchaseAnswer(int purchaseState) {
		nAnswer = purchaseState;
	}

	public static void requestPurchase(Context context, String productId) {
		Purchase purchase = new Purchase();
		purchase.productId = productId;
		purchase.purchaseState = nAnswer;
		latestPurchase = purchase;
		if (mCompletedHandler != null)
			mCompletedHandler.sendEmptyMessage(0);
	}
}
