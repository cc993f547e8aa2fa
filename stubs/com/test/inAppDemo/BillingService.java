/*
 * Stand-in for the in-app billing service. There is no store to bind to: the service only runs,
 * and BillingHelper answers the purchase requests.
 */
package com.test.inAppDemo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BillingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
