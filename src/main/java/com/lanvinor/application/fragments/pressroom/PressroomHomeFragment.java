package com.lanvinor.application.fragments.pressroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.UserManager;
import com.lanvinor.application.activities.BaseRootActivity;
import com.lanvinor.application.activities.PressroomListActivity;
import com.lanvinor.application.model.PressableAudio;
import com.lanvinor.application.model.PressableRelease;
import com.lanvinor.application.model.PressableVideo;
import com.lanvinor.application.model.User;

import components.ZappTypography.ZappTextView;

/**
 * Fragmento principal de la sala de prensa que se muestra despues de haber iniciado la sesión.
 */
public class PressroomHomeFragment extends Fragment implements View.OnClickListener {
    private PressroomFragment pressroomFragment;
    private ZappTextView tvTitle;
    private ZappTextView tvSubtitle;
    private ZappTextView tvPressRelease;
    private ZappTextView tvVideo;
    private ZappTextView tvAudio;

    private UserManager userManager;

    public static PressroomHomeFragment newInstance(PressroomFragment pressroomFragment) {
        PressroomHomeFragment fragment = new PressroomHomeFragment();
        fragment.pressroomFragment = pressroomFragment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pressroom_home, container, false);

        tvSubtitle = (ZappTextView) v.findViewById(R.id.tvSubtitle);
        tvTitle = (ZappTextView) v.findViewById(R.id.tvTitle);
        tvPressRelease = (ZappTextView) v.findViewById(R.id.tvPressRelease);
        tvVideo = (ZappTextView) v.findViewById(R.id.tvVideo);
        tvAudio = (ZappTextView) v.findViewById(R.id.tvAudio);

        // All three entries share this fragment as their listener and are told apart by id in
        // onClick.
        tvPressRelease.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvAudio.setOnClickListener(this);

        // PressroomFragment shows this fragment only when a session is stored or right after
        // onLoginResult stores one, so getSession() is expected to return it here.
        userManager = UserManager.getInstance(getActivity());

        // Obtiene el usuario actual de la sesión y muestra sus datos.
        User user = userManager.getSession().getUser();

        // Obtiene y muestra el nombre de la persona.
        tvTitle.setText(user.getName());
        // Obtiene y muestra el lugar.
        tvSubtitle.setText(user.getPlace());

        // iniciamos el envío de eventos a Google Analytics cargando el tracker de la aplicación.
        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        // Each time this view is created it sends one screen hit under the ga_pressroom_home name.
        tracker.setScreenName(getString(R.string.ga_pressroom_home));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return v;
    }

    /**
     * The host activity's option button is visible only while this fragment is resumed, and
     * onPause hides it again. The host must be a BaseRootActivity or the cast fails.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Muestra el botón de opcion para cerrar la sesión de la cuenta actual.
        ((BaseRootActivity) getActivity()).setOptionVisibility(View.VISIBLE);
        ((BaseRootActivity) getActivity()).setOptionImage(R.drawable.selector_btt_on_off);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Oculta el botón de la opción de la barra de la aplicación.
        ((BaseRootActivity) getActivity()).setOptionVisibility(View.INVISIBLE);
    }

    /**
     * One intent serves all three entries. The clicked view decides which Pressable object goes
     * into "extra_press" and which heading goes into "extra_title".
     */
    @Override
    public void onClick(View v) {
        // Inicializa la clase y el título para mostrar el listado de información.
        Intent intent = new Intent(getActivity(), PressroomListActivity.class);

        if (v.getId() == tvPressRelease.getId()) {
            // Instancía un inicializador para mostrar los press release.
            intent.putExtra("extra_press", new PressableRelease());
            intent.putExtra("extra_title", getString(R.string.press_release));

        } else if (v.getId() == tvVideo.getId()) {
            // Instancía un inicializador para mostrar los videos.
            intent.putExtra("extra_press", new PressableVideo());
            intent.putExtra("extra_title", getString(R.string.videos));

        } else if (v.getId() == tvAudio.getId()) {
            // Instancía un inicializador para mostrar los audios.
            intent.putExtra("extra_press", new PressableAudio());
            intent.putExtra("extra_title", getString(R.string.audio));
        }
        // Muestra la información.
        startActivity(intent);
    }
}
