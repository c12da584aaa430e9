/*
 * Builds the home screen: it inflates the layout, turns four tiles into navigation targets, and
 * sets up a text carousel that advances on its own. It checks for Google Play services and makes
 * sure a GCM registration id exists, registering in the background when the stored id is empty. It
 * then asks HomeService for the home content, and onHomeResult fills the carousel and tiles. The
 * carousel texts live in one list shared with the adapter. nPages and the countdown drive the
 * automatic paging, and the video saved by the result is what the video tile opens.
 */
package com.lanvinor.application.fragments.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.UserManager;
import com.lanvinor.application.activities.BaseRootActivity;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.fragments.menu.DetailMenuFragment;
import com.lanvinor.application.fragments.news.NewsFragment;
import com.lanvinor.application.fragments.news.ScheduleFragment;
import com.lanvinor.application.fragments.social.SocialNetworksFragment;
import com.lanvinor.application.fragments.views.ZappViewPager;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.interfaces.Menuable;
import com.lanvinor.application.model.Home;
import com.lanvinor.application.model.HomeSchedule;
import com.lanvinor.application.model.HomeTweet;
import com.lanvinor.application.model.Multimedia;
import com.lanvinor.application.model.New;
import com.lanvinor.application.model.Video;
import com.lanvinor.application.utils.ImageLoaderVideoHomeAvatar;
import com.lanvinor.application.webservices.GCMService;
import com.lanvinor.application.webservices.HomeService;
import com.viewpagerindicator.CirclePageIndicator;

import components.ZappTypography.ZappTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeService.HomeServiceCallback,
        ViewPager.OnPageChangeListener{

    private final static String TAG = HomeFragment.class.getSimpleName();
    private final static String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private Loadable loadable;
    private Menuable menuable;

    private RelativeLayout rlSchedule;
    private RelativeLayout rlVideo;
    private RelativeLayout rlTwitter;
    private RelativeLayout rlNews;
    private CirclePageIndicator cpiHome;

    private ZappTextView tvEvents;
    private ZappTextView tvDay;
    private ZappTextView tvMonth;
    private ImageView ivVideoImage;
    private ImageView ivHome;
    private ImageView ivSocial;
    private ZappTextView tvTwitterAccount;
    private ZappTextView tvTwitter;
    private ZappTextView tvTwitterText;
    private ZappTextView tvDate;
    private ZappTextView tvNewText;
    private ZappViewPager vpHome;

    private HomeViewPagerAdapter adapter;

    private List<String> vpTexts;

    private GoogleCloudMessaging gcm;
    private String regId;

    private Multimedia video;

    private ViewPagerCoundDown coundDown;

    /**
     * Stays -1 until content arrives, and onFinish only pages while it is positive, so the timer
     * does nothing before the first result.
     */
    private int nPages = -1;

    /**
     * Serves as a one-shot five-second delay rather than a ticker. onPageSelected restarts it on
     * every page change, including the change onFinish itself causes, which keeps the carousel
     * looping.
     */
    private class ViewPagerCoundDown extends CountDownTimer{

        public ViewPagerCoundDown() {
            // The total time is 5000 ms and the tick interval is 4999 ms, so onFinish is the only
            // callback that matters.
            super(5000, 4999);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if(nPages > 0) {
                // Wraps around at the end. For example, with nPages 3 and current page 2, (2 + 1)
                // % 3 = 0 and the pager scrolls smoothly back to the first page.
                vpHome.setCurrentItem((vpHome.getCurrentItem() + 1) % nPages, true);
            }
        }
    }

    /**
     * Titles go straight into BaseFragment fields, and the two callbacks are kept only in fields,
     * not in an arguments bundle.
     */
    public static HomeFragment newInstance(Loadable loadable, Menuable menuable){
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.title = "Cádiz";
        homeFragment.menuTitle = "Home";
        homeFragment.rootTitle = "Home";
        homeFragment.loadable = loadable;
        homeFragment.menuable = menuable;
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment the system recreates (rotation, process restore) gets them from its host.
        if (loadable == null) loadable = (Loadable) getActivity();
        if (menuable == null) menuable = (Menuable) getActivity();
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        rlSchedule = (RelativeLayout) v.findViewById(R.id.rlSchedule);
        tvEvents = (ZappTextView) v.findViewById(R.id.tvEvents);
        tvDay = (ZappTextView) v.findViewById(R.id.tvDay);
        tvMonth = (ZappTextView) v.findViewById(R.id.tvMonth);

        rlVideo = (RelativeLayout) v.findViewById(R.id.rlVideo);
        ivVideoImage = (ImageView) v.findViewById(R.id.ivVideoImage);

        rlTwitter = (RelativeLayout) v.findViewById(R.id.rlTwitter);
        tvTwitterText = (ZappTextView) v.findViewById(R.id.tvTwitterText);
        tvTwitterAccount = (ZappTextView) v.findViewById(R.id.tvTwitterAccount);
        tvTwitter = (ZappTextView) v.findViewById(R.id.tvTwitter);

        rlNews = (RelativeLayout) v.findViewById(R.id.rlNews);
        tvNewText = (ZappTextView) v.findViewById(R.id.tvNewText);
        tvDate = (ZappTextView) v.findViewById(R.id.tvDate);

        cpiHome = (CirclePageIndicator) v.findViewById(R.id.cpiHome);

        vpHome = (ZappViewPager) v.findViewById(R.id.vpHome);
        ivHome = (ImageView) v.findViewById(R.id.ivHome);

        ivSocial = (ImageView) v.findViewById(R.id.ivSocialHome);

        // The Facebook variant swaps the social icon and hides the account line; onHomeResult
        // still sets that line's text.
        if(getResources().getBoolean(R.bool.isFacebook)){
            ivSocial.setImageResource(R.drawable.icon_home_facebook);
            tvTwitterAccount.setVisibility(View.GONE);
        }

        rlNews.setOnClickListener(this);
        rlTwitter.setOnClickListener(this);
        rlVideo.setOnClickListener(this);
        rlSchedule.setOnClickListener(this);

        // Created here but first started in onHomeResult, once the number of pages is known.
        coundDown = new ViewPagerCoundDown();

        // The indicator makes itself the pager's listener in setViewPager and forwards page
        // events, so the listener is set on the indicator, not on the pager.
        cpiHome.setOnPageChangeListener(this);
        // This list instance is the one the adapter reads. onHomeResult changes it in place and
        // then notifies the adapter, so it must not be replaced by a new list.
        vpTexts = new ArrayList<String>();
        adapter = new HomeViewPagerAdapter(getChildFragmentManager(), vpTexts);
        vpHome.setAdapter(adapter);
        cpiHome.setViewPager(vpHome);

        // Without Play services only the error dialog appears; neither registration nor the home
        // content request runs on that path.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if(resultCode != ConnectionResult.SUCCESS){

            Log.d(TAG, "Esto no funciona. mostramos el dialogo de error de google play services");

            // The cancel listener is empty, so dismissing the dialog has no further effect.
            GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 1235, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            }).show();

        } else {

            gcm = GoogleCloudMessaging.getInstance(getActivity());
            regId = UserManager.getInstance(getActivity()).getGCMRegId();

            // An empty stored id means the device has no registration yet; RegisterGCM then
            // requests the home content itself after registering.
            if (regId.isEmpty()) {
                new RegisterGCM().execute();
            } else {
                HomeService hs = new HomeService(getActivity(), this);
                hs.getHomeContent();
            }
        }

        // A screen view is sent each time the view is created, so every return to this screen
        // counts again.
        Tracker mTracker = PoliticaApplication.getTracker(getActivity());
        mTracker.setScreenName(getString(R.string.ga_home));
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        return v;
    }

    @Override
    public void onClick(View v) {

        // Clicks are told apart by comparing the view's id with each tile's id.
        if(v.getId() == rlNews.getId()){
            BaseFragment baseFragment = NewsFragment.newInstance(loadable);
            menuable.onMenuSelected(baseFragment);

            DetailMenuFragment.newInstance(menuable, "Actualidad",
                    new ArrayList<BaseFragment>(Arrays.asList(NewsFragment.newInstance(loadable), ScheduleFragment.newInstance(loadable,
                            "Agenda", "Agenda", "Actualidad", "http://app.example/api/agenda/normal"))));

            ((BaseRootActivity)getActivity()).setTitle(baseFragment.getTitle());
        } else if(v.getId() == rlTwitter.getId()){
            // Like the news and schedule tiles, it swaps in the target fragment through menuable
            // and sets the activity title from that fragment.
            BaseFragment baseFragment = SocialNetworksFragment.newInstance(loadable);
            menuable.onMenuSelected(baseFragment);
            ((BaseRootActivity)getActivity()).setTitle(baseFragment.getTitle());
        } else if(v.getId() == rlVideo.getId()){
            // The video is only known once the home content has loaded
            if(video != null) {
                // Hands the video's src to whichever app handles ACTION_VIEW for that URI.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(video.getSrc()));
                startActivity(i);
            }
        } else if(v.getId() == rlSchedule.getId()){
            // Uses the same schedule settings as the schedule page built for the news tile.
            BaseFragment baseFragment = ScheduleFragment.newInstance(loadable,
                    "Agenda", "Agenda", "Actualidad", "http://app.example/api/agenda/normal");
            menuable.onMenuSelected(baseFragment);
            ((BaseRootActivity)getActivity()).setTitle(baseFragment.getTitle());
        }
    }

    /**
     * Runs the blocking GCM registration off the main thread. On success it stores the id, sends
     * it to the app's server through GCMService and then requests the home content. An IOException
     * from any of these steps is only logged, and the home content is not requested.
     */
    private class RegisterGCM extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // onCreateView sets gcm before starting this task; the check covers the case where
                // it is still unset.
                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(getActivity());
                }

                // Overwrites the field, so regId holds the new id from here on.
                regId = gcm.register(SENDER_ID);
                Log.d(TAG, "Registration id: " + regId);

                UserManager userManager = UserManager.getInstance(getActivity());

                userManager.setAppVersion(userManager.getAppVersion());
                userManager.setGCMRegId(regId);

                //Una vez que tenemos el id, realizamos la petición del web service
                GCMService gcmService = new GCMService(getActivity());
                gcmService.register(regId);

                HomeService hs = new HomeService(getActivity(), HomeFragment.this);
                hs.getHomeContent();

            } catch (IOException ex){
                Log.e(TAG, "No ha sido posible registrar el dispositivo en el servidor GCM");
                ex.printStackTrace();
            }

            return null;
        }
    }

    @Override
    public void onHomeResult(List<Home> listHome, HomeTweet homeTweet, List<New> homeNew, List<Video> homeVideo, HomeSchedule homeSchedule){
        // Only the first Home entry is used; an empty list leaves the carousel, the image and the
        // timer untouched.
        if(!listHome.isEmpty()) {

            Home h = listHome.get(0);

            // The texts arrive as one string split on '|'. For example, "A|B|C" gives three
            // carousel pages.
            List<String> lTexts = Arrays.asList(h.getTexts().split("\\|"));

            if(!lTexts.isEmpty()){
                vpTexts.clear();
                vpTexts.addAll(lTexts);
                adapter.notifyDataSetChanged();
            }

            // An entry without images leaves ivHome as it is.
            if(!h.getImages().isEmpty()){
                ImageLoader.getInstance().displayImage(h.getImages().get(0).getSrc(), ivHome);
            }

            // The page count comes from this split. A later result calls start again, which
            // restarts the running countdown.
            nPages = lTexts.size();
            coundDown.start();
        }

        if(!homeNew.isEmpty()){
            New n = homeNew.get(0);

            // Keeps only the part before " - ", so a date of "X - Y" shows as "X".
            tvDate.setText(n.getDate().split(" - ")[0]);
            tvNewText.setText(n.getSubtitle());
        }

        // Tweet and schedule may be absent; their tiles then keep the layout defaults.
        if(homeTweet != null){
            tvTwitter.setText(homeTweet.getTitle());
            tvTwitterAccount.setText(homeTweet.getAccount());
            tvTwitterText.setText(homeTweet.getText());
        }

        if(homeSchedule != null){
            tvMonth.setText(homeSchedule.getMonth());
            tvDay.setText(homeSchedule.getDay());
            tvEvents.setText(homeSchedule.getCount());
        }

        if(!homeVideo.isEmpty()) {

            Video videoObject = homeVideo.get(0);

            // The thumbnail is loaded only when the video has images. The extra
            // ImageLoaderVideoHomeAvatar argument receives the same ImageView.
            if(!videoObject.getImageVideo().isEmpty()){
                String imageUrl = homeVideo.get(0).getImageVideo().get(0).getSrc();
                ImageLoader.getInstance().displayImage(imageUrl, ivVideoImage,
                        new ImageLoaderVideoHomeAvatar(getActivity(), ivVideoImage));
            }

            // Saved for onClick, which ignores the video tile until this is set.
            video = videoObject.getVideo();
        }
    }

    @Override
    public void onDestroyView() {
        // The countdown pages the pager of this view, so it stops with the view.
        coundDown.cancel();
        super.onDestroyView();
    }

    @Override
    public void onHomeError(String msg){
        // Errors are only logged, and the tiles keep whatever they showed before.
        Log.e(TAG, "Error: " + msg);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Cancelling before starting resets the countdown, so after any page change, whether
        // swiped or automatic, the next advance is a full five seconds away.
        coundDown.cancel();
        coundDown.start();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
