/*
 * Shows one social network at a time in a JavaScript-enabled WebView, with four icons that switch
 * between them. The icon views, the images list and the two drawable arrays share one order:
 * Facebook, Instagram, Twitter, YouTube. An index into images therefore also picks the matching on
 * and off drawable. Each selection shows the Loadable spinner and loads the URL kept as the icon's
 * tag, and the WebViewClient hides the spinner when the page finishes. Facebook is selected when
 * the view is created.
 */
package com.sellalia.application.fragments.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocialNetworksFragment extends BaseFragment implements View.OnClickListener{
    private WebView wvSocial;
    private LinearLayout llSocial;
    private ImageView ivYoutube, ivTwitter, ivInstagram, ivFacebook;
    private List<ImageView> images;
    private Loadable loadable;
    /**
     * These arrays are indexed in step with images; reordering one without the others pairs an
     * icon with another network's drawable.
     */
    private int[] imagesOff = new int[] { R.drawable.face_off, R.drawable.instagram_off,
                                          R.drawable.twitter_off, R.drawable.youtube_off };
    private int[] imagesOn = new int[] { R.drawable.face_on, R.drawable.instagram_on,
                                         R.drawable.twitter_on, R.drawable.youtube_on };

    public static SocialNetworksFragment newInstance(Loadable loadable){
        SocialNetworksFragment socialNetworksFragment = new SocialNetworksFragment();
        socialNetworksFragment.title = "Social";
        socialNetworksFragment.menuTitle = "Redes";
        socialNetworksFragment.rootTitle = "Social";
        socialNetworksFragment.loadable = loadable;
        return socialNetworksFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the fragment is made without newInstance, the host activity must implement Loadable
        // or this cast throws ClassCastException.
        if (loadable == null) loadable = (Loadable) getActivity();
        View view = inflater.inflate(R.layout.fragment_social_networks, container,
                                     false);

        wvSocial = (WebView) view.findViewById(R.id.wvSocial);
        llSocial = (LinearLayout) view.findViewById(R.id.llSocial);

        ivYoutube = (ImageView) view.findViewById(R.id.ivSocialYoutube);
        ivTwitter = (ImageView) view.findViewById(R.id.ivSocialTwitter);
        ivInstagram = (ImageView) view.findViewById(R.id.ivSocialInstagram);
        ivFacebook = (ImageView) view.findViewById(R.id.ivSocialFacebook);

        // This order must match imagesOff and imagesOn.
        images = new ArrayList<>(Arrays.asList(ivFacebook, ivInstagram, ivTwitter,
                                               ivYoutube));

        wvSocial.getSettings().setJavaScriptEnabled(true);
        wvSocial.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here keeps link navigation inside this WebView instead of
                // handing it to another app.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page lands here, which balances the showLoading(true) in
                // selectOption.
                loadable.showLoading(false);
            }
        });

        // The default selection runs after images and the WebViewClient are set up, since
        // selectOption needs both.
        selectOption(ivFacebook);

        ivFacebook.setOnClickListener(this);
        ivInstagram.setOnClickListener(this);
        ivTwitter.setOnClickListener(this);
        ivYoutube.setOnClickListener(this);

        loadable.showLoading(true);

        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_social_networks));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return view;
    }

    // Highlights the chosen network icon and loads the URL stored in its tag
    private void selectOption(View option){
        // Example: tapping ivTwitter gives index 2, so images[2] gets twitter_on and the other
        // three get their off drawable. A view not in the list gives -1 and turns every icon off.
        int index = images.indexOf(option);
        for(int i = 0; i < images.size(); i++){
            if(i == index) images.get(i).setImageResource(imagesOn[i]);
            else images.get(i).setImageResource(imagesOff[i]);
        }
        loadable.showLoading(true);
        // The tag must be a String URL, or the cast throws ClassCastException.
        wvSocial.loadUrl((String) option.getTag());
    }

    @Override
    public void onClick(View v) {
        selectOption(v);
    }
}
