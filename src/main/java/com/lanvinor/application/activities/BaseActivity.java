/*
 * Shows pushed messages as an in-app dialog while an activity derived from this class is in the
 * foreground. The receiver is registered in onResume and unregistered in onPause, so broadcasts
 * with the new_notification action are only handled between those calls.
 */
package com.lanvinor.application.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.lanvinor.application.R;
import com.lanvinor.application.dialogs.TextDialogFragment;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * TAG para los logs
	 */
	private static final String TAG = BaseActivity.class.getSimpleName();

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(br, new IntentFilter("com.lanvinor.application.action.new_notification"));
	}
	
	private BroadcastReceiver br = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.lanvinor.application.action.new_notification")) {
				Log.d(TAG, "nueva notificación PUSH: " + intent.getStringExtra("message"));
				// Cancelamos la notificación del GCM
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2387);
				TextDialogFragment dialogFragment = TextDialogFragment.newInstance(getString(R.string.app_name),
						intent.getStringExtra("message"));
				dialogFragment.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
			}
		}
	};

	@Override
	protected void onPause() {
		// Unregistering before super.onPause pairs with the registration in onResume, so each
		// resume adds the receiver once.
		unregisterReceiver(br);
		super.onPause();
	}

}
