/*
 * Hosts the app's main screen: a content area whose fragment is replaced when a menu fragment
 * reports a choice, an action bar with a title, a menu button and an option button, a loading
 * overlay and an optional timed intro animation. onCreate registers this activity with the menu
 * fragment as its Menuable and Loadable, so menu picks arrive in onMenuSelected and loading
 * requests in showLoading. The menu button, the option button and the back key each act
 * differently depending on whether the menu overlay is showing. showMenu saves the option button's
 * image and visibility, and hideMenu restores them, so the two must alternate. The chosen
 * section's titles are also written to static fields on PoliticaApplication.
 */
package com.lanvinor.application.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.fragments.home.HomeFragment;
import com.lanvinor.application.fragments.menu.MenuFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.interfaces.Menuable;

import components.ZappTypography.ZappTextView;

/**
 * Acts as the click listener for both action-bar buttons and as the Menuable and Loadable callback
 * target of the menu fragment.
 */
public class BaseRootActivity extends BaseActivity implements View.OnClickListener,Menuable, Loadable {

    private static final String TAG = BaseRootActivity.class.getSimpleName();

    /**
     * Menu overlay container. Its visibility is the one switch that onClick, onBackPressed and
     * onMenuSelected read to tell whether the menu is open.
     */
    private FrameLayout frmMenu;
    private MenuFragment menuFragment;
    /**
     * Fragment currently placed in frmContent. Its getTitle sets the action-bar title when the
     * menu closes, and onMenuSelected compares against it to skip reloading the same screen.
     */
    private BaseFragment currentFragment;
    private ZappTextView tvABTitle;
    private ImageView ivABOption;
    private ImageView ivABMenu;

    private LinearLayout rlLoading;
    private RelativeLayout rlSplash, rlSplash2;

    /**
     * Shared fades for the menu overlay and the loading overlay; showSplash declares local
     * animations with the same names that hide these fields.
     */
    private Animation fadeIn;
    private Animation fadeOut;

    /**
     * Option-button state saved by showMenu while the button temporarily shows a close icon, then
     * restored by hideMenu. Before the first showMenu these hold 0 (View.VISIBLE) and null.
     */
    private int optionMenuVisibility;
    private Drawable optionMenuDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        frmMenu = (FrameLayout) findViewById(R.id.frmMenu);
        // The menu fragment comes from the layout rather than a transaction, so it already exists
        // here and can be given its callbacks before any user input.
        menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.frgMenu);
        menuFragment.setMenuable(this);
        menuFragment.setLoadable(this);
        tvABTitle = (ZappTextView) findViewById(R.id.tvABTitle);
        ivABOption = (ImageView) findViewById(R.id.ivABOption);
        ivABMenu = (ImageView) findViewById(R.id.ivABMenu);
        fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        rlLoading = (LinearLayout) findViewById(R.id.rlLoading);
        rlSplash = (RelativeLayout) findViewById(R.id.rlSplash);
        rlSplash2 = (RelativeLayout) findViewById(R.id.rlSplash2);

        // The splash only plays when the caller passes show_splash as true. A missing extra counts
        // as false. A recreated activity (rotation, process restore) does not play it again.
        boolean showSplash=false;
        if(getIntent().hasExtra("show_splash")){
            showSplash = getIntent().getBooleanExtra("show_splash",false);
        }
        if(showSplash && savedInstanceState == null) {
            rlSplash.setVisibility(View.VISIBLE);
            rlSplash2.setVisibility(View.VISIBLE);
            showSplash();
        }
        frmMenu.setVisibility(View.GONE);
        ivABMenu.setOnClickListener(BaseRootActivity.this);
        ivABOption.setOnClickListener(BaseRootActivity.this);

        // currentFragment must be set before the first click or menu callback, since both
        // dereference it. A recreated activity keeps the screen it had.
        if(savedInstanceState == null) {
            currentFragment = HomeFragment.newInstance(this, this);

            // Static section label read outside this class; a fresh start always begins at "Home".
            PoliticaApplication.option1 = "Home";

            changeFragment(currentFragment);
        } else {
            currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frmContent);
        }

        // Runs on both paths, so the title matches whichever fragment is showing, whether it is
        // new or restored.
        tvABTitle.setText(currentFragment.getTitle());
    }

    /**
     * Also makes the menu button visible, so showMenu and hideMenu can reveal a button that was
     * hidden earlier by passing a resource here.
     */
    public void setMenuOptionImage(int menuResource) {
        ivABMenu.setImageResource(menuResource);
        ivABMenu.setVisibility(View.VISIBLE);
    }

    public void setOptionImage(int optionResource) {
        ivABOption.setImageResource(optionResource);
    }

    public void setTitle(String title) {
        tvABTitle.setText(title);
        super.setTitle(title);
    }

    public void setOptionVisibility(int visibility) {
        ivABOption.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Menu button: while the menu is open it returns the menu fragment to its root level and
        // hides itself; while the menu is closed it opens the menu. Option button: while the menu
        // is closed the click goes to the current fragment; while it is open the button shows the
        // close icon and hides the menu.
        if (v.getId() == ivABMenu.getId()) {
            if (frmMenu.getVisibility() == View.VISIBLE) {
                menuFragment.showRootMenu();
                ivABMenu.setVisibility(View.INVISIBLE);
            } else
                showMenu();
        } else if (v.getId() == ivABOption.getId()) {
            if (frmMenu.getVisibility() != View.VISIBLE) {
                currentFragment.onOptionClick();
            } else
                hideMenu();
        }
    }

    @Override
    public void onMenuSelected(BaseFragment fragment) {
        // The same-screen check compares the new fragment's menu title with the current title.
        // Picking the entry already on screen only closes the menu, with no new transaction and no
        // change to the static titles.
        if (!fragment.getMenuTitle().equals(currentFragment.getTitle())) {
            currentFragment = fragment;
            PoliticaApplication.option1 = fragment.getRootTitle();
            PoliticaApplication.option2 = fragment.getMenuTitle();
            changeFragment(currentFragment);
        }
        if (frmMenu.getVisibility() == View.VISIBLE) {
            hideMenu();
        }
    }

    /**
     * replace removes whatever fragment is already in frmContent, so only one content fragment is
     * attached at a time. commit schedules the transaction rather than running it immediately.
     */
    private void changeFragment(BaseFragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frmContent, fragment);
        ft.commit();
    }

    /**
     * Back works in three steps. With the menu closed it opens the menu. With the menu open and
     * the menu button hidden it finishes the activity. With the menu open and the menu button
     * visible it returns to the root menu and hides the button, so a second press finishes.
     */
    @Override
    public void onBackPressed() {
        if (frmMenu.getVisibility() != View.VISIBLE)
            showMenu();
        else if (ivABMenu.getVisibility() != View.VISIBLE) {
            finish();
        } else {
            menuFragment.showRootMenu();
            ivABMenu.setVisibility(View.INVISIBLE);
        }
    }

    private void showMenu() {
        frmMenu.setVisibility(View.VISIBLE);
        frmMenu.startAnimation(fadeIn);
        // A positive resource id from the menu fragment is put on the menu button. Zero or a
        // negative value hides the button, and onBackPressed treats a hidden button as the signal
        // to finish.
        int image = menuFragment.getMenuDrawable();
        if (image > 0) {
            setMenuOptionImage(image);
        } else {
            ivABMenu.setVisibility(View.INVISIBLE);
        }
        // The state is saved before the close icon replaces it on the next line; reversing the
        // order would make hideMenu restore the close icon.
        optionMenuVisibility = ivABOption.getVisibility();
        optionMenuDrawable = ivABOption.getDrawable();
        ivABOption.setImageResource(R.drawable.selector_btt_close);
        ivABOption.setVisibility(View.VISIBLE);
        tvABTitle.setText(getString(R.string.menu));
        if (currentFragment.getMenuTitle().equals(currentFragment.getRootTitle())) {
        }
        // The menu fragment refreshes its titles each time the menu is shown.
        menuFragment.updateMenuTitles();
    }

    private void hideMenu() {
        // After GONE the fade is still started, playing the exit animation as the overlay leaves.
        frmMenu.setVisibility(View.GONE);
        frmMenu.startAnimation(fadeOut);
        setMenuOptionImage(R.drawable.selector_btt_menu);
        ivABMenu.setVisibility(View.VISIBLE);
        // Restores the title that showMenu replaced with the menu label, using the fragment that
        // may have just been switched by onMenuSelected.
        tvABTitle.setText(currentFragment.getTitle());
        ivABOption.setImageDrawable(optionMenuDrawable);
        ivABOption.setVisibility(optionMenuVisibility);
    }

    @Override
    public void showLoading(boolean show) {
        // Only hiding uses a fade; showing switches the overlay on at once.
        rlLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show)
            rlLoading.startAnimation(fadeOut);

    }

    public void setABSeparatorVisibility(int visibility) {
        findViewById(R.id.vABSeparator).setVisibility(visibility);
    }

    /**
     * Plays the intro by posting delayed runnables, each timed from the moment onCreate calls this
     * method. At 500 ms the separator slides in, at 1500 ms text1 rises, at 2500 ms it fades, at
     * 3000 ms text2 fades in, and at 4000 ms text2 and the separator slide away. At 5000 ms the
     * logo moves up while rlSplash starts collapsing for 2000 ms, so rlSplash2 fades out and the
     * menu button slides in at about 7000 ms.
     */
    private void showSplash() {
        final ZappTextView tvText1 = (ZappTextView) findViewById(R.id.tvText1);
        final ZappTextView tvText2 = (ZappTextView) findViewById(R.id.tvText2);
        final ZappTextView tvLogo = (ZappTextView) findViewById(R.id.tvLogo);
        final ImageView ivLogo = (ImageView) findViewById(R.id.ivLogo);
        final ImageView ivSeparator = (ImageView) findViewById(R.id.ivSeparator);

        Animation slideInit = AnimationUtils.loadAnimation(this, R.anim.slide_right_from_left_side);
        Animation slideEnd = AnimationUtils.loadAnimation(this, R.anim.slide_right_from_source);

        Animation slideUpFromBottom = AnimationUtils.loadAnimation(this, R.anim.slide_up_from_bottom_2);
        slideUpFromBottom.setDuration(500);

        Animation slideUpFromSource = AnimationUtils.loadAnimation(this, R.anim.slide_up_from_top);
        slideUpFromSource.setDuration(1000);

        Animation slideAlmostUpFromSource = AnimationUtils.loadAnimation(this, R.anim.slide_almost_up_from_top);
        slideAlmostUpFromSource.setDuration(1000);
        slideAlmostUpFromSource.setFillAfter(true);

        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down_from_top_2);
        slideDown.setFillAfter(true);
        slideDown.setDuration(1000);


        // Local 500 ms copies. This fadeOut is reused for text1 at 2500 ms, for the logo set at
        // 5000 ms, and finally for rlSplash2, where its duration is raised to 2000 ms.
        Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeIn.setDuration(500);
        Animation fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        fadeOut.setDuration(500);


        // A Handler created on the main thread runs its runnables on that same thread, so each
        // step may touch views directly.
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
                // The true argument gives every animation in the set one shared interpolator.
                // fillAfter keeps the logo at its final moved and faded state instead of snapping
                // back.
                AnimationSet animSet = new AnimationSet(true);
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
                // The height is read when this step runs, after layout, so the collapse starts
                // from the splash's real pixel height.
                final int initialHeight = rlSplash.getMeasuredHeight();

                Animation heightAnimation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Each frame except the last sets height = initialHeight minus
                        // initialHeight times the interpolated fraction. For example, with
                        // initialHeight 1000 and fraction 0.5 the height becomes 500. The test
                        // reads the height set on the previous frame. Once that height is at or
                        // below the action-bar height in pixels, the next frame hides rlSplash
                        // instead of shrinking it further. The final frame at fraction 1 does
                        // nothing.
                        if (interpolatedTime == 1) {

                        } else {
                            if (rlSplash.getLayoutParams().height == FrameLayout.LayoutParams.MATCH_PARENT
                                    || rlSplash.getLayoutParams().height > getResources().getDimension(R.dimen.action_bar_height)) {
                                rlSplash.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                                rlSplash.requestLayout();
                            } else {
                                rlSplash.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };

                heightAnimation.setDuration(2000);
                heightAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Changing the duration on the shared local fadeOut lengthens only this
                        // last use, because the earlier uses have already run by now.
                        fadeOut.setDuration(2000);

                        rlSplash2.startAnimation(fadeOut);
                        // Reuses the separator's slide-in animation to bring the menu button in as
                        // the splash clears.
                        ivABMenu.startAnimation(slideInit);
                        rlSplash2.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rlSplash.startAnimation(heightAnimation);
            }
        }, 5000);

    }
}
