package com.sellalia.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.TwitterceleratorDetailActivity;
import com.sellalia.application.activities.TwitterceleratorInfoActivity;

import org.junit.Test;

/**
 * Tests the Social section of the root activity. Redes loads a web view that switches between
 * Facebook and Twitter, with each network's icon swapped between on and off drawables.
 * Twittercelerator loads a two-row list whose rows open a detail screen that shares the message
 * through ACTION_SEND, and a link opens an info screen. Both screens are also checked after the
 * root is recreated.
 */
public class SocialTest extends AppTestBase {

    @Test
    public void networkButtonsSwitchTheWebView() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Social", "Redes");
        WebView web = root.findViewById(R.id.wvSocial);
        // Opening Redes loads Facebook first.
        assertEquals("https://www.facebook.com/", shadowOf(web).getLastLoadedUrl());

        ImageView twitter = root.findViewById(R.id.ivSocialTwitter);
        twitter.performClick();
        assertEquals("https://mobile.twitter.com/", shadowOf(web).getLastLoadedUrl());
        // The icons are identified by the drawable resource each was created from: Twitter turns
        // on and Facebook turns off.
        assertEquals(R.drawable.twitter_on, shadowOf(twitter.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.face_off,
                shadowOf(((ImageView) root.findViewById(R.id.ivSocialFacebook)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void networksAndTwitterceleratorSurviveARecreation() {
        selectMenu(startRoot(), "Social", "Redes");
        BaseRootActivity root = recreateRoot();
        // The web view is looked up again in the recreated root, and it loads Facebook again
        // rather than keeping any earlier choice.
        WebView web = root.findViewById(R.id.wvSocial);
        assertEquals("https://www.facebook.com/", shadowOf(web).getLastLoadedUrl());
        root.findViewById(R.id.ivSocialTwitter).performClick();
        assertEquals("https://mobile.twitter.com/", shadowOf(web).getLastLoadedUrl());

        selectMenu(root, "Social", "Twittercelerator");
        BaseRootActivity again = recreateRoot();
        // After the recreation the list is reloaded until it has two rows, and the loading layout
        // ends up hidden.
        ListView list = again.findViewById(R.id.listTwitter);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, again.findViewById(R.id.rlLoading).getVisibility());
    }

    @Test
    public void twittercelerator() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Social", "Twittercelerator");
        ListView list = root.findViewById(R.id.listTwitter);
        waitFor(() -> list.getAdapter().getCount() == 2);

        tap(list, "#RiberaPresidente");
        TwitterceleratorDetailActivity detail = next(root, TwitterceleratorDetailActivity.class);
        // Idling lets the detail screen fill its texts before they are read.
        idle(100);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "#RiberaPresidente", "Comparte el vídeo de presentación de la campaña.", "Tuit original")));
        detail.findViewById(R.id.tvButton).performClick();
        Intent tweet = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        // The shared text is the hashtag alone, not the description shown on the detail screen.
        assertEquals("#RiberaPresidente", tweet.getStringExtra(Intent.EXTRA_TEXT));

        // tvMoreInfo is on the root screen, not on the detail screen.
        root.findViewById(R.id.tvMoreInfo).performClick();
        TwitterceleratorInfoActivity info = next(root, TwitterceleratorInfoActivity.class);
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "Twittercelerator", "Difunde la campaña",
                "Elige un mensaje y compártelo en tus redes para que la campaña llegue más lejos.")));
    }
}
