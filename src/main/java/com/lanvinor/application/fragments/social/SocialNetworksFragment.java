package com.lanvinor.application.fragments.social;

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
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragmento de las redes sociales.
 */
public class SocialNetworksFragment extends BaseFragment implements View.OnClickListener {
    private WebView wvSocial;
    private LinearLayout llSocial;
    private ImageView ivFacebook;
    private ImageView ivTwitter;
    private ImageView ivInstagram;
    private ImageView ivYoutube;
    private Loadable loadable;
    private List<ImageView> images;

    /**
     * Both arrays follow the order of the images list: Facebook, Instagram, Twitter, YouTube.
     * Index 2 is Twitter in all three, so reordering only one of them breaks the pairing.
     */
    private int[] imagesOn = new int[]{
            R.drawable.face_on,
            R.drawable.instagram_on,
            R.drawable.twitter_on,
            R.drawable.youtube_on,
    };

    private int[] imagesOff = new int[]{
            R.drawable.face_off,
            R.drawable.instagram_off,
            R.drawable.twitter_off,
            R.drawable.youtube_off,
    };

    /**
     * The titles are fixed here. loadable must be non-null because it is used on every page load.
     */
    public static SocialNetworksFragment newInstance(Loadable loadable) {
        SocialNetworksFragment fragment = new SocialNetworksFragment();

        fragment.title = "Social";
        fragment.menuTitle = "Redes";
        fragment.rootTitle = "Social";

        fragment.loadable = loadable;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loadable == null) loadable = (Loadable) getActivity();
        View v = inflater.inflate(R.layout.fragment_social_networks, container, false);

        wvSocial = (WebView) v.findViewById(R.id.wvSocial);
        llSocial = (LinearLayout) v.findViewById(R.id.llSocial);
        ivYoutube = (ImageView) v.findViewById(R.id.ivSocialYoutube);
        ivTwitter = (ImageView) v.findViewById(R.id.ivSocialTwitter);
        ivInstagram = (ImageView) v.findViewById(R.id.ivSocialInstagram);
        ivFacebook = (ImageView) v.findViewById(R.id.ivSocialFacebook);

        // Agrega las imagenes a una lista para utilizarlas posteriormente.
        images = new ArrayList<ImageView>(Arrays.asList(ivFacebook, ivInstagram, ivTwitter, ivYoutube));

        // Habilita el uso de javascript en el WebView
        wvSocial.getSettings().setJavaScriptEnabled(true);

        // Establece el cliente para mostrar todo el contenido dentro de la WebView.
        // Asi se evita que el sistema muestre otro navegador como Chrome.
        wvSocial.setWebViewClient(new WebViewClient() {
            // Every link stays inside this WebView instead of opening an external browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Carga la URL dentro de la misma WebView.
                view.loadUrl(url);
                return false;
            }

            // This is the only place the loader is hidden after a network is chosen.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // En cuanto termina de cargar la página oculta la vista de carga.
                loadable.showLoading(false);
            }
        });
        // Selecciona por defecto la vista social de Facebook.
        selectOption(ivFacebook);

        // Regista los clicks para cada imagen de la barra superior.
        ivFacebook.setOnClickListener(this);
        ivInstagram.setOnClickListener(this);
        ivTwitter.setOnClickListener(this);
        ivYoutube.setOnClickListener(this);

        // Muestra el loader por si se esta cargando alguna página.
        loadable.showLoading(true);

        // Inicializa el registro de eventos para Google Analytics.
        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_social_networks));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return v;
    }

    /**
     * Selecciona y carga la red social que se pasa como parámetro.
     * @param image Vista cuya etiqueta contiene la URL de la red social a cargar.
     */
    private void selectOption(View image) {
        // For example, tapping ivTwitter gives index 2, so image 2 gets twitter_on and images 0, 1
        // and 3 get their off icons. A view that is not in the list gives -1, and every icon is
        // then switched off. The view's tag must hold the URL as a String for the load below.
        int index = images.indexOf(image);

        for (int i = 0; i < images.size(); i++) {
            if (i == index) {
                images.get(i).setImageResource(imagesOn[i]);
            } else {
                images.get(i).setImageResource(imagesOff[i]);
            }
        }
        // Muestra la vista de carga.
        loadable.showLoading(true);
        // Carga el link de la imagen.
        wvSocial.loadUrl((String) image.getTag());
    }

    @Override
    public void onClick(View v) {
        selectOption(v);
    }
}
