package com.sellalia.application.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.sellalia.application.UserManager;

/**
 * Router with no layout. It opens the conditions screen on first launch, otherwise the root
 * screen.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting starts before routing, so a crash in the launch check is reported.
        Crashlytics.start(this);

        // Lanza la activity de condiciones o el activity principal en función de si es la primera vez que se lanza la app
        if (UserManager.getInstance(this).isFirstTimeLaunch()) {
            startActivity(new Intent(this, ConditionsActivity.class));
        } else {
            Intent intent = new Intent(this, BaseRootActivity.class);
            // Only the returning-user path asks the root screen to show the splash.
            intent.putExtra("show_splash", true);
            startActivity(intent);
        }

        // Finishing removes this screen from the back stack, so Back does not land on an empty
        // activity.
        finish();
    }
}
