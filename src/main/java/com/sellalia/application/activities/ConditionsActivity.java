/*
 * Shows the terms screen after the same timed intro as BaseRootActivity; accepting it clears the
 * first-run flag and opens BaseRootActivity without its splash. onCreate schedules the intro and
 * then checks Google Play services. If they are unavailable it shows the platform error dialog and
 * never requests the terms. If they are available, it either registers for GCM in a background
 * task or, when a registration id is already stored, fetches the terms at once. Results come back
 * through the ConditionsServiceCallback methods, and each creation also sends a screen view to the
 * analytics tracker.
 */
package com.sellalia.application.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.UserManager;
import com.sellalia.application.webservices.ConditionsService;
import com.sellalia.application.webservices.GCMService;

import components.ZappTypography.ZappTextView;

import java.io.IOException;

public class ConditionsActivity extends Activity implements View.OnClickListener, ConditionsService.ConditionsServiceCallback {

    private final static String TAG          = ConditionsActivity.class.getSimpleName();
    private final static String SENDER_ID    = "YOUR_GCM_SENDER_ID";
    /**
     * Set on the main thread when Play services are available, or created on demand inside
     * RegisterGCM.
     */
    private GoogleCloudMessaging gcm;
    /**
     * Holds either the stored registration id or the one RegisterGCM obtains.
     */
    private String regId;

    private ZappTextView tvButton, tvText1, tvText2, tvLogo, tvTitle, tvText;
    private RelativeLayout rlSplash;

    private ImageView ivLogo, ivSeparator;

    private Animation slideInit, slideEnd, fadeIn, fadeOut, slideUpFromSource, slideDown, slideUpFromBottom, slideAlmostUpFromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conditions);

        tvButton = (ZappTextView) findViewById(R.id.tvButton);
        rlSplash = (RelativeLayout) findViewById(R.id.rlSplash);

        tvText1  = (ZappTextView) findViewById(R.id.tvText1);
        tvText2  = (ZappTextView) findViewById(R.id.tvText2);
        tvLogo   = (ZappTextView) findViewById(R.id.tvLogo);

        tvTitle  = (ZappTextView) findViewById(R.id.tvTitle);
        tvText   = (ZappTextView) findViewById(R.id.tvText);

        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        ivSeparator = (ImageView) findViewById(R.id.ivSeparator);

        tvButton.setOnClickListener(this);

        // These durations override the resource values. The runnables below play them on the same
        // schedule as BaseRootActivity.showSplash: 500, 1500, 2500, 3000, 4000 ms, and two steps
        // at 5000 ms, all counted from onCreate.
        slideInit = AnimationUtils.loadAnimation(this, R.anim.slide_right_from_left_side);
        slideEnd = AnimationUtils.loadAnimation(this, R.anim.slide_right_from_source);
        slideUpFromBottom = AnimationUtils.loadAnimation(this, R.anim.slide_up_from_bottom_2);
                       slideUpFromBottom.setDuration(500);
        slideUpFromSource = AnimationUtils.loadAnimation(this, R.anim.slide_up_from_top);
                       slideUpFromSource.setDuration(1000);
        slideAlmostUpFromSource = AnimationUtils.loadAnimation(this, R.anim.slide_almost_up_from_top);
                       slideAlmostUpFromSource.setDuration(1000);
                       slideAlmostUpFromSource.setFillAfter(true);
        slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down_from_top_2);
                       slideDown.setFillAfter(true);
                       slideDown.setDuration(1000);


        fadeIn    = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                    fadeIn.setDuration(500);

        fadeOut   = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                    fadeOut.setDuration(500);



        // Mostrar la linea izquierda
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ivSeparator.setVisibility(View.VISIBLE);
                ivSeparator.startAnimation(slideInit);
            }}, 500);


        // Mostrar el texto 1
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                tvText1.setVisibility(View.VISIBLE);
                tvText1.startAnimation(slideUpFromBottom);
            }}, 1500);

        // Ocultar el texto 1
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                tvText1.startAnimation(fadeOut);
                tvText1.setVisibility(View.INVISIBLE);
            }}, 2500);

        // Mostrar el texto 2
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                tvText2.setVisibility(View.VISIBLE);
                tvText2.startAnimation(fadeIn);
            }}, 3000);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Ocultar el texto 2 y la línea
                    tvText2.startAnimation(slideDown);
                    tvText2.setVisibility(View.GONE);

                    ivSeparator.startAnimation(slideEnd);
                    ivSeparator.setVisibility(View.GONE);
                }}, 4000);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Hacer que se mueva el logo y se vaya el texto
                AnimationSet animSet = new AnimationSet(true);
                animSet.addAnimation(slideUpFromSource);
                animSet.addAnimation(fadeOut);
                animSet.setFillAfter(true);

                ivLogo.startAnimation(animSet);
                tvLogo.startAnimation(slideAlmostUpFromSource);
            }}, 5000);

        // Hacer que el fondo desaparezca
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The full measured height in pixels, read once the layout has run, is what the
                // shrink starts from.
                final int initialHeight = rlSplash.getMeasuredHeight();

                Animation heightAnimation = new Animation()
                {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t)
                    {   if(interpolatedTime != 1 )
                            if(rlSplash.getLayoutParams().height == LinearLayout.LayoutParams.MATCH_PARENT
                                || rlSplash.getLayoutParams().height > getResources().getDimension(R.dimen.action_bar_height)) {
                                // The height becomes initialHeight minus initialHeight times
                                // interpolatedTime, e.g. 1920 px at 0.5 gives 960. Once it is a
                                // fixed value at or below the action bar height, later frames
                                // leave it unchanged.
                                rlSplash.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                                rlSplash.requestLayout();
                            }
                    }
                    @Override
                    public boolean willChangeBounds() { return true; }
                };

                // 2000 ms with no end listener, so nothing else on this screen is triggered when
                // the shrink finishes.
                heightAnimation.setDuration(2000);
                rlSplash.startAnimation(heightAnimation);
            }}, 5000);

        // Only ConnectionResult.SUCCESS continues to GCM and the terms request; any other status
        // code goes to the error dialog.
        int state = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if(state != ConnectionResult.SUCCESS) {

            Log.d(TAG, "Esto no funciona. mostramos el dialogo de error de google play services");

            // 1235 is the request code passed with the dialog. The cancel listener is empty, so
            // cancelling leaves the terms text unfilled.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(state,
                    this,
                    1235,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });

            dialog.show();
        }
        else {

            gcm = GoogleCloudMessaging.getInstance(this);
            regId = UserManager.getInstance(this).getGCMRegId();

            // An empty stored id is taken to mean the device has not registered yet.
            if (regId.isEmpty()) {

                // Register the device
                new RegisterGCM().execute();
            }
            else {

                ConditionsService service = new ConditionsService(this, this);
                service.getConditions();
            }
        }

        // Sent on every creation, whatever the Play services status was.
        Tracker t = PoliticaApplication.getTracker(this);
        t.setScreenName(getString(R.string.ga_legal));
        t.send(new HitBuilders.AppViewBuilder().build());
    }


    @Override
    public void onClick(View view) {

        if(view.getId() == tvButton.getId()) {

            // The first-time flag is cleared before BaseRootActivity starts.
            UserManager.getInstance(this).disableFirstTime();

            Intent i = new Intent(this, BaseRootActivity.class);
            // false makes BaseRootActivity skip its own intro, since this screen has just played
            // one.
            i.putExtra("show_splash", false);

            startActivity(i);
            // Finishing removes this screen, so back from BaseRootActivity does not return here.
            finish();
        }
    }

    @Override
    public void onConditionsResult(String titulo, String contenido) {
        // Fills the title and body with the text delivered by ConditionsService.
        tvTitle.setText(titulo);
        tvText.setText(contenido);
    }

    @Override
    public void onConditionsServiceError(String error) {
        // Service errors appear only as a short toast; no retry is started.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the blocking GCM registration off the main thread and returns nothing. Both paths end
     * with a terms request: on success only after the id is saved and sent to GCMService, on
     * IOException right away.
     */
    private class RegisterGCM extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                if(gcm == null)
                    gcm = GoogleCloudMessaging.getInstance(ConditionsActivity.this);

                // Blocks until an id is returned or an IOException is thrown, which jumps to the
                // catch block.
                regId = gcm.register(SENDER_ID);
                Log.d(TAG, "Registration id obtained");

                UserManager manager = UserManager.getInstance(ConditionsActivity.this);
                manager.setAppVersion(manager.getAppVersion());
                // The id is saved before being sent to the server, so the next launch takes the
                // direct terms path in onCreate.
                manager.setGCMRegId(regId);

                GCMService service = new GCMService(ConditionsActivity.this);
                service.register(regId);

                ConditionsService condService = new ConditionsService(ConditionsActivity.this, ConditionsActivity.this);
                condService.getConditions();
            }
            catch (IOException e) {
                // On failure the terms are still requested, so the screen can be read and accepted.
                Log.e(TAG, "No ha sido posible registrar el dispositivo en el servidor GCM");
                e.printStackTrace();

                ConditionsService condService = new ConditionsService(ConditionsActivity.this, ConditionsActivity.this);
                condService.getConditions();
            }

            return null;
        }
    }
}
