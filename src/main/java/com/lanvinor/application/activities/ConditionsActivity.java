/*
 * Shows the legal-conditions screen. It plays a timed intro sequence like the one in
 * BaseRootActivity's splash, then waits for the accept button, which leads into BaseRootActivity
 * without its splash. The animations are loaded into fields at the start of onCreate, and a chain
 * of delayed runnables posted from onCreate plays them in order, so the fields must be ready
 * before the first runnable fires. A screen view is reported to the analytics tracker on every
 * creation, and the intro also replays on every creation because savedInstanceState is never
 * checked.
 */
package com.lanvinor.application.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.UserManager;

import components.ZappTypography.ZappTextView;

public class ConditionsActivity extends Activity implements View.OnClickListener {



    private static final String TAG = ConditionsActivity.class.getSimpleName();


    private ZappTextView tvButton;
    private RelativeLayout rlSplash;
    private ZappTextView tvText1,tvText2,tvLogo;
    private ImageView ivLogo, ivSeparator;

    /**
     * Loaded once in onCreate and shared by the posted steps. fadeOut is used twice: for text1 at
     * 2500 ms and inside the logo set at 5000 ms.
     */
    private Animation slideInit; //initial slide
    private Animation slideEnd; //last slide
    private Animation slideUpFromBottom; //sliding the text from inferior to center
    private Animation slideUpFromSource; //sliding center logo to superior
    private Animation slideAlmostUpFromSource; //sliding logo text almost to superior
    private Animation slideDown; //sliding the second text down
    private Animation fadeOut; //fading text / Logo
    private Animation fadeIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conditions);
        tvButton = (ZappTextView) findViewById(R.id.tvButton);
        rlSplash = (RelativeLayout) findViewById(R.id.rlSplash);
        tvText1 = (ZappTextView) findViewById(R.id.tvText1);
        tvText2 = (ZappTextView) findViewById(R.id.tvText2);
        tvLogo = (ZappTextView) findViewById(R.id.tvLogo);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        ivSeparator = (ImageView) findViewById(R.id.ivSeparator);
        tvButton.setOnClickListener(this);

         // Durations set here override the values in the animation resources, for example 500 ms
         // for the text rise and 1000 ms for the logo moves.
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


         fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeIn.setDuration(500);
         fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        fadeOut.setDuration(500);


        // The offsets are measured from onCreate: 500 ms separator in, 1500 ms text1 up, 2500 ms
        // text1 out, 3000 ms text2 in, 4000 ms text2 and separator out, and 5000 ms logo move
        // together with the start of the splash collapse.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ivSeparator.setVisibility(View.VISIBLE);
                ivSeparator.startAnimation(slideInit);
            }
        }, 500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvText1.setVisibility(View.VISIBLE);
                tvText1.startAnimation(slideUpFromBottom);
            }
        }, 1500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvText1.startAnimation(fadeOut);
                tvText1.setVisibility(View.INVISIBLE);
            }
        }, 2500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvText2.setVisibility(View.VISIBLE);
                tvText2.startAnimation(fadeIn);
            }
        }, 3000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvText2.startAnimation(slideDown);
                tvText2.setVisibility(View.GONE);
                ivSeparator.startAnimation(slideEnd);
                ivSeparator.setVisibility(View.GONE);
            }
        }, 4000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sharing one interpolator, the logo rises and fades together, and fillAfter keeps
                // it at the end state.
                AnimationSet animSet = new AnimationSet( true );
                animSet.addAnimation(slideUpFromSource);
                animSet.addAnimation(fadeOut);
                animSet.setFillAfter(true);
                ivLogo.startAnimation(animSet);
                tvLogo.startAnimation(slideAlmostUpFromSource);
            }
        }, 5000);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final int initialHeight = rlSplash.getMeasuredHeight();

                Animation heightAnimation = new Animation()
                {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Shrinks the height by initialHeight times the interpolated fraction, so
                        // with 1000 px and fraction 0.25 it becomes 750. Unlike BaseRootActivity,
                        // reaching the action-bar height only stops the shrinking; the splash is
                        // never hidden, so it stays at about the bar height.
                        if(interpolatedTime == 1){

                        }
                        else{
                            if (rlSplash.getLayoutParams().height == RelativeLayout.LayoutParams.MATCH_PARENT
                            || rlSplash.getLayoutParams().height > getResources().getDimension(R.dimen.action_bar_height)){
                                rlSplash.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                                rlSplash.requestLayout();
                            }
                        }
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };

                // Over 2000 ms, started at 5000 ms, the collapse runs until about 7000 ms after
                // creation.
                heightAnimation.setDuration(2000);
                rlSplash.startAnimation(heightAnimation);
            }
        }, 5000);

        // Get tracker.
        Tracker t = PoliticaApplication.getTracker(this);
        // Set screen name.
        t.setScreenName(getString(R.string.ga_legal));
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onClick(View v) {
        // disableFirstTime on UserManager is called before leaving. The explicit false extra skips
        // BaseRootActivity's splash, and finish removes this screen so back does not return to it.
        if(v.getId() == tvButton.getId()){
            UserManager.getInstance(this).disableFirstTime();
            Intent i = new Intent(this, BaseRootActivity.class);
            i.putExtra("show_splash",false);
            startActivity(i);
            finish();
        }
    }
}
