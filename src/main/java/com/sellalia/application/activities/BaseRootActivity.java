/*
 * Hosts one content area and a menu layer under a custom action bar, and can first play a timed
 * intro splash. onCreate registers this activity with the menu fragment as its Menuable and
 * Loadable, so menu picks arrive in onMenuSelected, which swaps the fragment in frmContent and
 * records tracking values on PoliticaApplication. The left icon, the right icon and the back key
 * all key off whether frmMenu is visible. While the menu is shown, the right icon becomes a close
 * button, and its previous drawable and visibility are held in two fields that hideMenu restores.
 * Fragments can toggle a loading overlay through showLoading.
 */
package com.sellalia.application.activities;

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

import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.fragments.home.HomeFragment;
import com.sellalia.application.fragments.menu.MenuFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.interfaces.Menuable;

import components.ZappTypography.ZappTextView;

public class BaseRootActivity extends BaseActivity implements View.OnClickListener, Menuable, Loadable {

    private final static String TAG  = BaseRootActivity.class.getSimpleName();
    /**
     * Visibility of the right icon, saved by showMenu just before the icon becomes a close button
     * and restored by hideMenu; until showMenu runs it holds the int default 0, which equals
     * View.VISIBLE.
     */
    private int optionMenuVisibility;
    /**
     * Drawable of the right icon, saved and restored together with optionMenuVisibility; null
     * until showMenu first runs.
     */
    private Drawable optionMenuDrawable;

    /**
     * Its visibility is the only record of whether the menu is open: onClick, onMenuSelected and
     * onBackPressed all decide by comparing it with View.VISIBLE.
     */
    private FrameLayout frmMenu;

    private MenuFragment menuFragment;
    /**
     * Fragment currently placed in frmContent; its title feeds the action bar, and it receives
     * right-icon taps while the menu is closed.
     */
    private BaseFragment currentFragment;

    private ImageView ivABMenu;
    private ImageView ivABOption;

    private ZappTextView tvABTitle;

    private Animation fadeIn, fadeOut;

    private LinearLayout rlLoading;
    private RelativeLayout rlSplash, rlSplash2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // Obtenemos las referencias a todos los elementos de la pantalla
        frmMenu         = (FrameLayout) findViewById(R.id.frmMenu);

        // The menu fragment comes from the layout, so it exists once setContentView has returned;
        // registering this activity lets it call back onMenuSelected and showLoading.
        menuFragment    = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.frgMenu);
        menuFragment.setMenuable(this);
        menuFragment.setLoadable(this);
        tvABTitle       = (ZappTextView) findViewById(R.id.tvABTitle);
        ivABOption      = (ImageView) findViewById(R.id.ivABOption);
        ivABMenu        = (ImageView) findViewById(R.id.ivABMenu);
        // These two instances are shared by showMenu, hideMenu and showLoading; showSplash loads
        // its own separate copies.
        fadeIn          = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOut         = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        rlLoading       = (LinearLayout) findViewById(R.id.rlLoading);
        rlSplash        = (RelativeLayout) findViewById(R.id.rlSplash);
        rlSplash2        = (RelativeLayout) findViewById(R.id.rlSplash2);

        // The splash only plays when the caller passes show_splash as true. A missing extra counts
        // as false. A recreated activity (rotation, process restore) does not play it again.
        boolean showSplash = false;

        if(getIntent().hasExtra("show_splash"))
            showSplash = getIntent().getBooleanExtra("show_splash", false);

        if(showSplash && savedInstanceState == null) {

            // rlSplash2 is cleared only in the end listener of the height animation in showSplash,
            // about 7000 ms later.
            rlSplash.setVisibility(View.VISIBLE);
            rlSplash2.setVisibility(View.VISIBLE);
            showSplash();
        }

        // Ocultamos el menu
        frmMenu.setVisibility(View.GONE);

        // Escuchamos los eventos de los botones de la action bar
        ivABMenu.setOnClickListener(this);
        ivABOption.setOnClickListener(this);

        // The home fragment is the starting content. option1 is the tracking value that
        // onMenuSelected later overwrites. A recreated activity keeps the screen it had.
        if(savedInstanceState == null) {
            currentFragment = HomeFragment.newInstance(this, this);
            PoliticaApplication.option1 = "Home";

            changeFragment(currentFragment);
        } else
            currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frmContent);

        // Runs on both paths, so after recreation the title comes from whichever fragment the
        // FragmentManager restored into frmContent.
        tvABTitle.setText(currentFragment.getTitle());
    }

    /**
     * Also makes the left icon visible again, because onClick and onBackPressed set it to
     * INVISIBLE when they return the menu to its root.
     */
    public void setMenuOptionImage(int drawableId) {
        ivABMenu.setImageResource(drawableId);
        ivABMenu.setVisibility(View.VISIBLE);
    }

    public void setOptionImage(int drawableId) {
        ivABOption.setImageResource(drawableId);
    }

    /**
     * Updates the custom action-bar text and also passes the title on to the platform Activity
     * title.
     */
    public void setTitle(String title) {
        tvABTitle.setText(title);
        super.setTitle(title);
    }

    /**
     * Takes a View visibility constant. A call made while the menu is open is undone when hideMenu
     * restores the visibility saved by showMenu.
     */
    public void setOptionVisibility(int visibility){
        ivABOption.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        // Left icon: with the menu open, it steps the menu back to its root and hides itself; with
        // the menu closed, it opens the menu.
        if(view.getId() == ivABMenu.getId()) {
            // Si hacemos clic en el botón de menu
            if(frmMenu.getVisibility() == View.VISIBLE) {
                menuFragment.showRootMenu();
                ivABMenu.setVisibility(View.INVISIBLE);
            }
            else
                showMenu();
        }
        else if(view.getId() == ivABOption.getId()) {
            // Si hacemos clic en el botón de opción de menu
            // si no estamos en el menu lo que hacemos es delegársela al fragmento
            if(frmMenu.getVisibility() != View.VISIBLE)
                currentFragment.onOptionClick();
            // si estamos en el menu hacemos que este se oculte
            else
                hideMenu();
        }
    }

    @Override
    public void onMenuSelected(BaseFragment fragment) {
        // The menu title of the picked fragment is compared with the title of the shown fragment.
        // If they match, no transaction is made and the tracking values stay as they are; the menu
        // closes in either case.
        if(!fragment.getMenuTitle().equals(currentFragment.getTitle())) {
            // cambiamos de fragmento
            currentFragment = fragment;

            // Seteamos los valores de tracking de Google Analytics
            PoliticaApplication.option1 = fragment.getRootTitle();
            PoliticaApplication.option2 = fragment.getMenuTitle();

            changeFragment(currentFragment);
        }
        // Si el menu está visible lo ocultamos
        if(frmMenu.getVisibility() == View.VISIBLE)
            hideMenu();
    }

    /**
     * replace removes whatever frmContent holds, and commit only schedules the transaction. No
     * back-stack entry is added, so the back key is handled entirely by onBackPressed.
     */
    private void changeFragment(BaseFragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frmContent, fragment);
        ft.commit();
    }

    /**
     * Back works in three steps: a closed menu opens; an open menu with the left icon visible
     * returns to its root; an open menu with the left icon hidden finishes the activity. From a
     * content screen, leaving therefore takes at least two presses.
     */
    @Override
    public void onBackPressed() {
        // Al presionar sobre el botón de volver
        if(frmMenu.getVisibility() != View.VISIBLE)
            showMenu();
        else
        if(ivABMenu.getVisibility() != View.VISIBLE)
            finish();
        else {
            menuFragment.showRootMenu();
            ivABMenu.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The right icon's drawable and visibility must be saved before it is switched to the close
     * selector; otherwise hideMenu would restore the close image.
     */
    private void showMenu() {

        frmMenu.setVisibility(View.VISIBLE);
        frmMenu.startAnimation(fadeIn);

        // A positive resource id means the menu fragment wants a left icon shown; zero or less
        // hides the icon.
        int menuDrawable = menuFragment.getMenuDrawable();

        if(menuDrawable > 0)
            setMenuOptionImage(menuDrawable);
        else
            ivABMenu.setVisibility(View.INVISIBLE);

        optionMenuVisibility = ivABOption.getVisibility();
        optionMenuDrawable   = ivABOption.getDrawable();

        ivABOption.setImageResource(R.drawable.selector_btt_close);
        ivABOption.setVisibility(View.VISIBLE);

        tvABTitle.setText(getString(R.string.menu));

        if(currentFragment.getMenuTitle().equals(currentFragment.getRootTitle())){
        }

        // Called last, after the action bar already shows the menu string.
        menuFragment.updateMenuTitles();
    }

    /**
     * Resets the left icon to the menu selector and puts back the right icon state saved by
     * showMenu, then shows the current fragment's title.
     */
    private void hideMenu() {
        frmMenu.setVisibility(View.GONE);
        frmMenu.startAnimation(fadeOut);

        setMenuOptionImage(R.drawable.selector_btt_menu);
        ivABMenu.setVisibility(View.VISIBLE);

        tvABTitle.setText(currentFragment.getTitle());

        ivABOption.setImageDrawable(optionMenuDrawable);
        ivABOption.setVisibility(optionMenuVisibility);
    }

    @Override
    public void showLoading(boolean show) {
        // Showing is immediate; hiding also plays the shared fadeOut on the overlay.
        rlLoading.setVisibility(show ? View.VISIBLE : View.GONE);

        if(!show)
            rlLoading.startAnimation(fadeOut);

    }

    /**
     * Looks the separator up by id on every call instead of keeping a field.
     */
    public void setABSeparatorVisibility(int visibility) {
        findViewById(R.id.vABSeparator).setVisibility(visibility);
    }

    /**
     * Each step is posted on a new Handler with a delay counted from this call: separator at 500
     * ms, first text in at 1500 and out at 2500, second text in at 3000, second text and separator
     * out at 4000, then logo motion and the shrinking of rlSplash both at 5000.
     */
    private void showSplash(){

        // Referencias a los Views
        final ZappTextView tvText1   = (ZappTextView) findViewById(R.id.tvText1);
        final ZappTextView tvText2   = (ZappTextView) findViewById(R.id.tvText2);
        final ZappTextView tvLogo        = (ZappTextView) findViewById(R.id.tvLogo);
        final ImageView ivLogo       = (ImageView) findViewById(R.id.ivLogo);
        final ImageView ivSeparator  = (ImageView) findViewById(R.id.ivSeparator);

        // Animaciones
        final Animation slideInit    = AnimationUtils.loadAnimation(this, R.anim.slide_right_from_left_side);
        final Animation slideEnd     = AnimationUtils.loadAnimation(this, R.anim.slide_right_from_source);
        final Animation slideUpFromBottom     = AnimationUtils.loadAnimation(this, R.anim.slide_up_from_bottom_2);
                        // setDuration overrides the duration given in the animation resource; the
                        // other setDuration calls below do the same.
                        slideUpFromBottom.setDuration(500);
        final Animation slideUpFromSource     = AnimationUtils.loadAnimation(this, R.anim.slide_up_from_top);
                        slideUpFromSource.setDuration(1000);
        final Animation slideAlmostUpFromSource     = AnimationUtils.loadAnimation(this, R.anim.slide_almost_up_from_top);
                        slideAlmostUpFromSource.setDuration(1000);
                        // setFillAfter keeps the final transform on screen once the animation
                        // ends, instead of snapping the view back.
                        slideAlmostUpFromSource.setFillAfter(true);
        final Animation slideDown     = AnimationUtils.loadAnimation(this, R.anim.slide_down_from_top_2);
                        slideDown.setFillAfter(true);
                        slideDown.setDuration(1000);
        final Animation fadeIn       = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                        fadeIn.setDuration(500);
        final Animation fadeOut      = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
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

                // Read when the runnable fires, after layout, so it is the full measured splash
                // height in pixels that the shrink starts from.
                final int initialHeight = rlSplash.getMeasuredHeight();

                Animation heightAnimation = new Animation()
                {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t)
                    {
                        // Each frame sets the height to initialHeight minus initialHeight times
                        // interpolatedTime, e.g. 1920 px at 0.25 gives 1920 - 480 = 1440. Once the
                        // height is a fixed value at or below the action bar height, the splash is
                        // hidden instead. The frame at interpolatedTime 1 changes nothing.
                        if(interpolatedTime != 1)
                        if(rlSplash.getLayoutParams().height == LinearLayout.LayoutParams.MATCH_PARENT
                                || rlSplash.getLayoutParams().height > getResources().getDimension(R.dimen.action_bar_height)) {
                            rlSplash.getLayoutParams().height = initialHeight - (int)(initialHeight*interpolatedTime);
                            rlSplash.requestLayout();
                        }
                        else
                            rlSplash.setVisibility(View.GONE);
                    }
                    @Override
                    public boolean willChangeBounds() { return true; }
                };



                // Starting at 5000 ms and lasting 2000 ms, the shrink ends at about 7000 ms after
                // showSplash.
                heightAnimation.setDuration(2000);
                heightAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // fadeOut here is the local copy, already used at 2500 and 5000 ms; its
                        // duration is raised to 2000 ms for the second splash layer.
                        fadeOut.setDuration(2000);

                        rlSplash2.startAnimation(fadeOut);

                        // slideInit is the animation the separator used at 500 ms, reused to bring
                        // the left action-bar icon in.
                        ivABMenu.startAnimation(slideInit);

                        rlSplash2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                rlSplash.startAnimation(heightAnimation);
            }}, 5000);
    }
}
