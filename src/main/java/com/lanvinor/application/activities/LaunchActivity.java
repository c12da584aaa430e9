/*
 * Decides where the app opens after starting Crashlytics. A first launch goes to
 * ConditionsActivity, and any later launch goes to BaseRootActivity with "show_splash" set to
 * true. This activity then finishes, so Back does not return to it.
 */
package com.lanvinor.application.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.lanvinor.application.UserManager;

public class LaunchActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Crashlytics.start(this);
        if (UserManager.getInstance(this).isFirstTimeLaunch())
        {
            startActivity(new Intent(this, ConditionsActivity.class));
        }
        else
        {
            Intent intent = new Intent(this, BaseRootActivity.class);
            intent.putExtra("show_splash", true);
            startActivity(intent);
        }

        finish();
    }
}
