/*
 * Press room landing screen shown after login. It fills the title and subtitle with the logged-in
 * user's name and place, and opens PressroomListActivity for releases, videos or audio. The intent
 * carries a Pressable subtype under extra_press and a screen title under extra_title. While
 * resumed, it asks the BaseRootActivity host to show its option button with the on/off image, and
 * it hides the button again on pause.
 */
package com.sellalia.application.fragments.pressroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.UserManager;
import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.PressroomListActivity;
import com.sellalia.application.model.PressableAudio;
import com.sellalia.application.model.PressableRelease;
import com.sellalia.application.model.PressableVideo;
import com.sellalia.application.model.User;

import components.ZappTypography.ZappTextView;

public class PressroomHomeFragment extends Fragment implements View.OnClickListener{
    private ZappTextView tvPressRelease, tvVideo, tvTitle, tvSubtitle, tvAudio;
    private UserManager userManager;
    private PressroomFragment pressroomFragment;

    public static PressroomHomeFragment newInstance(PressroomFragment pressroomFragment){
        PressroomHomeFragment pressroomHomeFragment = new PressroomHomeFragment();
        pressroomHomeFragment.pressroomFragment = pressroomFragment;
        return pressroomHomeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pressroom_home, container, false);

        tvSubtitle = (ZappTextView) view.findViewById(R.id.tvSubtitle);
        tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);
        tvPressRelease = (ZappTextView) view.findViewById(R.id.tvPressRelease);
        tvVideo = (ZappTextView) view.findViewById(R.id.tvVideo);
        tvAudio = (ZappTextView) view.findViewById(R.id.tvAudio);

        tvPressRelease.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvAudio.setOnClickListener(this);

        userManager = UserManager.getInstance(getActivity());
        // This assumes a session exists: PressroomFragment shows this screen only when UserManager
        // has one, either at creation or after LoginFragment stores it.
        User userData = userManager.getSession().getUser();
        tvTitle.setText(userData.getName());
        tvSubtitle.setText(userData.getPlace());

        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_pressroom_home));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return view;
    }

    @Override
    public void onResume() {
        // The host must be a BaseRootActivity. Because onPause hides the option button again, it
        // is visible only while this screen is in the foreground.
        super.onResume();

        ((BaseRootActivity)getActivity()).setOptionVisibility(View.VISIBLE);
        ((BaseRootActivity)getActivity()).setOptionImage(R.drawable.selector_btt_on_off);
    }

    @Override
    public void onPause() {
        super.onPause();

        ((BaseRootActivity)getActivity()).setOptionVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the three press buttons register this listener, so one branch always matches. The
        // new Pressable object tells PressroomListActivity which kind of content to list, and the
        // title extra names the screen.
        Intent intent = new Intent(getActivity(), PressroomListActivity.class);
        if(v.getId() == tvPressRelease.getId()){
            intent.putExtra("extra_press", new PressableRelease());
            intent.putExtra("extra_title", getString(R.string.press_release));
        }else if(v.getId() == tvVideo.getId()){
            intent.putExtra("extra_press", new PressableVideo());
            intent.putExtra("extra_title", getString(R.string.videos));
        }else if(v.getId() == tvAudio.getId()){
            intent.putExtra("extra_press", new PressableAudio());
            intent.putExtra("extra_title", getString(R.string.audio));
        }
        startActivity(intent);
    }
}
