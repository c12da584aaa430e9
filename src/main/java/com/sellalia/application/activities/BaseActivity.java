/*
 * An abstract base activity that listens, only while resumed, for a broadcast announcing a new
 * push message. On receipt it logs the message, cancels the status bar notification with the
 * application's push id, and shows the message in a dialog. Registering in onResume and
 * unregistering in onPause keeps the pair balanced, so only the activity in the foreground reacts.
 */
package com.sellalia.application.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.dialogs.TextDialogFragment;

public abstract class BaseActivity extends FragmentActivity {

private final static String TAG = BaseActivity.class.getSimpleName();
	
	private BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.lanvinor.application.action.new_notification")) {
				Log.d(TAG, "nueva notificación PUSH: " + intent.getStringExtra("message"));
				
				((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(PoliticaApplication.ID_PUSH_NOTIFICATION);
				
				TextDialogFragment tdf = TextDialogFragment.newInstance(getString(R.string.app_name), intent.getStringExtra("message"));
				tdf.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
			}
			
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(br, new IntentFilter("com.lanvinor.application.action.new_notification"));
	}
	
	@Override
	protected void onPause() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// this depends on onResume having registered it.
		unregisterReceiver(br);
		super.onPause();
	}
}
