/*
 * Sets up process-wide state at startup and holds the constants the rest of the app reads: header
 * and preference key names, server URLs, intent extra keys and response field names. onCreate
 * configures the shared image loader, getTracker creates the analytics tracker the first time it
 * is asked for, and serverUrl lets a system property send a server URL to another host. The static
 * fields are shared by every caller in the process, and the option strings are the only non-final
 * ones.
 */
package com.sellalia.application;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PoliticaApplication extends Application {

    /**
     * Public and mutable, so it can be replaced from outside; getTracker creates one only while
     * this is still null.
     */
    public static Tracker tracker;

    private static final String G_ANALYTICS_ID = "UA-XXXXXXXX-X"; // Google Analytics ID

    // -----------------------------------
    // ----------- Producción ------------
    // -----------------------------------

     public static final String X_CSRF_TOKEN = "X-CSRF-Token";
     /**
      * Service sends its operation token under the same literal header name, "token", without
      * reading this constant.
      */
     public static final String OPERATION_TOKEN = "token";

     public static final String COOKIE = "cookie";

     /**
      * The URL constants below spell out their hosts in full and are not built from these bases,
      * so changing a base moves none of them; only URLs passed through serverUrl can be redirected
      * at run time.
      */
     public static final String BASE_URL = "https://app.campaign.example/api";
     public static final String BASE_URL_PRESSROOM = "https://app.campaign.example/identidad";

     /**
      * These two keys work as a pair: UserManager hands out the registration id only while the
      * stored version equals the installed versionCode.
      */
     public static final String PREF_REG_ID = "registration_id";
     public static final String PREF_PROPERTY_APP_VERSION = "pref_app_version";

     /**
      * UserManager reads and writes each of these keys through SecurePreferences, so changing a
      * value here leaves data already stored under the old key unread; PREF_PASSWROD keeps its
      * spelling for the same reason.
      */
     public static final String PREF_FIRST_TIME = "pref_first_time";
     public static final String PREF_USERNAME = "pref_username";
     public static final String PREF_PASSWROD = "pref_password";
     public static final String PREF_X_CSRF_TOKEN = "pref_X-CSRF-Token";
     public static final String PREF_OPERATION_TOKEN = "pref_operation_token";
     public static final String PREF_SESSION = "pref_session";

     /**
      * Name of the response field checked for these codes. Service checks both.
      */
     public static final String CODE = "code";
     /**
      * Service compares the response code with the literals 403 and 803 rather than these
      * constants, so changing a value here alone does not change what it reacts to.
      */
     public static final int CODE_TOKEN_EXPIRED = 403;
     public static final int CODE_SESSION_EXPIRED = 803;

    // -----------------------------------
    // ----------------- URLs ------------
    // -----------------------------------

    public static final String URL_TOKEN = "https://app.campaign.example/api/token/politica/";
    /**
     * URL_TOKEN, the project tenders and team social network URLs, downloads and push registration
     * are the only URLs here that end in a slash, so a segment appended to them lands directly
     * after it.
     */
    public static final String URL_LOGIN = "https://app.campaign.example/identidad/user/login";
    public static final String URL_ELECTIONEERING = "https://app.campaign.example/api/la_campanna";
    public static final String URL_TWITTERCELERATOR = "https://app.campaign.example/api/twitter_celerator";
    public static final String URL_NEWS = "https://app.campaign.example/api/noticias";
    public static final String URL_SCHEDULE_ELECTIONEERING = "https://app.campaign.example/api/agenda/especial";
    public static final String URL_MY_PROJECT_AREAS_TENDERS = "https://app.campaign.example/api/mi_proyecto/";
    public static final String URL_MY_PROJECT_TEAM_RRSS = "https://app.campaign.example/api/equipo/rrss/";
    /**
     * URL_NEW_VIDEO holds the same string, so both names point at one endpoint.
     */
    public static final String URL_VIDEOS = "https://app.campaign.example/api/la_campanna/videos_apoyo";
    public static final String URL_PRESSROOM_VIDEO = "https://app.campaign.example/identidad/sala_de_prensa/videos";
    public static final String URL_PRESSROOM_AUDIO = "https://app.campaign.example/identidad/sala_de_prensa/audio";
    public static final String URL_PRESSROOM_RELEASE = "https://app.campaign.example/identidad/sala_de_prensa/notas";
    public static final String URL_PARTICIPA = "https://app.campaign.example/api/participa";
    public static final String URL_DOWNLOADS = "https://app.campaign.example/api/la_campanna/descargas/";
    public static final String URL_MY_PROJECT_AREAS = "https://app.campaign.example/api/mi_proyecto";
    public static final String URL_MY_PROJECT_TEAM = "https://app.campaign.example/api/equipo";
    public static final String URL_REGISTER_PUSH = "https://app.campaign.example/api/push/android/";
    public static final String URL_GET_TOKEN = "https://app.campaign.example/services/session/token";
    public static final String URL_CANDIDATE = "https://app.campaign.example/api/candidato";
    public static final String URL_BALANCE = "https://app.campaign.example/api/balance";
    public static final String URL_POLLS = "https://app.campaign.example/api/encuestas";

    public static final String URL_HOME = "https://app.campaign.example/api/home";
    public static final String URL_SCHEDULE = "https://app.campaign.example/api/agenda/normal";
    public static final String URL_MAP = "https://app.campaign.example/api/mapa_impacto";
    public static final String URL_REASONS = "https://app.campaign.example/api/la_campanna/razones_votar";

    public static final String URL_NEW_VIDEO = "https://app.campaign.example/api/la_campanna/videos_apoyo";
    /**
     * The next contact constant holds this same value.
     */
    public static final String URL_CONTACT = "https://app.campaign.example/api/contacto";
    public static final String URL_CONTACT_JUANMA = "https://app.campaign.example/api/contacto";
    public static final String URL_IDEAS = "https://app.campaign.example/api/participa/manda_ideas";
    public static final String URL_NEWSLETTER = "https://app.campaign.example/api/participa/boletin";
    public static final String URL_INICIATIVES = "https://app.campaign.example/api/participa/apoya_iniciativas";
    public static final String URL_SYMPATHIZE = "https://app.campaign.example/api/participa/simpatiza";
    public static final String URL_AFFILIATE = "https://app.campaign.example/api/participa/afiliate";
    public static final String URL_VOLUNTEERING = "https://app.campaign.example/api/participa/voluntariado";

    // Condiciones
    public static final String URL_CONDITIONS = "https://app.campaign.example/api/legal";
    /**
     * Most condition URLs are the matching form URL with /condiciones added; the contact one sits
     * under participa, while URL_CONTACT does not.
     */
    public static final String URL_IDEAS_CONDITIONS = "https://app.campaign.example/api/participa/manda_ideas/condiciones";
    public static final String URL_NEWSLETTER_CONDITIONS = "https://app.campaign.example/api/participa/boletin/condiciones";
    public static final String URL_SYMPATHIZE_CONDITIONS = "https://app.campaign.example/api/participa/simpatiza/condiciones";
    public static final String URL_AFFILIATE_CONDITIONS = "https://app.campaign.example/api/participa/afiliate/condiciones";
    public static final String URL_COMPLAINTS = "https://app.campaign.example/api/participa/espacio_denuncia";
    public static final String URL_VOLUNTEERING_CONDITIONS = "https://app.campaign.example/api/participa/voluntariado/condiciones";
    public static final String URL_CONTACT_CONDITIONS = "https://app.campaign.example/api/participa/contacto/condiciones";
    public static final String URL_COMPLAINTS_CONDITIONS = "https://app.campaign.example/api/participa/espacio_denuncia/condiciones";
    public static final String URL_COMPLAINTS_CATEGORIES = "https://app.campaign.example/api/participa/espacio_denuncia/categorias";

    // -----------------------------------
    // ---------------- Extras -----------
    // -----------------------------------

    public static final String PARAM_USER_NAME = "username";
    public static final String PARAM_PASSWORD = "password";

    /**
     * Intent extra keys; sender and receiver must use the same constant for the value to be found.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_DESCRIPTION = "extra_description";
    public static final String EXTRA_SHOW_SPLASH = "show_splash";

    public static final String EXTRA_URL_CONDITIONS = "extra_url_conditions";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_AB_TITLE = "extra_ab_title";
    public static final String EXTRA_IMPACT_MAP = "extra_impact_map";
    public static final String EXTRA_DOWNLOAD = "extra_download";
    public static final String EXTRA_NEW = "extra_new";
    public static final String EXTRA_POLL = "extra_poll";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_BALANCE = "extra_balance";

    /**
     * EXTRA_PRESS holds the same key, so an extra put under either name is read back under the
     * other, and one intent cannot carry both.
     */
    public static final String EXTRA_PRESSABLE = "extra_press";

    public static final String EXTRA_TWITTER = "extra_twitter";
    public static final String EXTRA_SCHEDULE = "extra_schedule";
    public static final String EXTRA_POLITICIAN = "extra_politician";

    public static final String EXTRA_AREA = "extra_area";
    public static final String EXTRA_INICIATIVE = "extra_iniciative";
    public static final String EXTRA_TENDER = "extra_tender";
    public static final String EXTRA_PRESS = "extra_press";

    /**
     * Field names for profile data sent in requests.
     */
    public static final String PARAM_NAME = "name";
    public static final String PARAM_SURNAME = "surname";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_AGE = "age";
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_IMAGE_PROFILE = "imageprofile";

    public static final String PARAM_SELECTOR = "selector";
    public static final String PARAM_FACEBOOK = "facebook";
    public static final String PARAM_TWITTER = "twitter";
    public static final String PARAM_IMAGE_VIDEO = "imagevideo";

    public static final String PARAM_VIDEO = "video";
    public static final String PARAM_DESCRIPTION = "description";

    public static final String PARAM_OPTION_ID = "option";
    public static final String PARAM_POLL_ID = "poll_id";
    public static final String PARAM_FINGER = "finger";

    // -----------------------------------
    // - Constantes de la pantalla inicial
    // -----------------------------------

    public static final String ACTION_NEW_NOTIFICAION = "com.lanvinor.application.action.new_notification";

    public static final int ID_PUSH_NOTIFICATION = 2387;

    /**
     * ITEMS and INFO equal the keys TwitterceleratorService reads from its reply, though that
     * class spells them as literals.
     */
    public static final String NEWS = "noticias";
    public static final String SCHEDULE = "agenda";
    public static final String ZONES = "zones";
    public static final String TWEETS = "tweets";
    public static final String VIDEOS = "videos";
    public static final String RRSS = "rrss";
    public static final String CATEGORIES = "categories";
    public static final String TEXT = "text";

    public static final String HOME = "home";
    public static final String ITEMS = "items";
    public static final String INFO = "info";

    /**
     * Mutable strings shared across the whole process, starting empty; any code may overwrite them
     * and the last write wins.
     */
    public static String option1 = "";
    public static String option2 = "";
    public static String optionAux = "";

    /**
     * Android runs this before any activity, service or receiver of the app is created, so the
     * image loader is ready before a screen asks for an image.
     */
    public void onCreate() {
        super.onCreate();

        // These defaults apply to every display call that passes no options of its own: images are
        // kept both in memory and on disc.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        // 1/4 de la memoria maxima
        int memoryClass = (int) Runtime.getRuntime().maxMemory() / (1024 * 1024);
        // Integer division in both steps: with a maximum heap of 268435456 bytes, memoryClass is
        // 256 and sizeMemory is 64, so the memory cache gets 64 MiB; at 130 MiB of heap it gets
        // 32.
        int sizeMemory = memoryClass / 4;

        // Weak references let the garbage collector drop cached bitmaps before the size limit is
        // reached; one thread loads images one at a time, and the disc cache is capped at 50 MiB.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(sizeMemory * 1024 * 1024)
                .threadPoolSize(1)
                .discCacheSize(50 * 1024 * 1024)
                        .defaultDisplayImageOptions(defaultOptions).build();

        // ImageLoader is a singleton that must be initialised before any image is displayed, and
        // here that happens once per process.
        ImageLoader.getInstance().init(config);
    }

    /**
     * The context matters only on the first call, when the tracker is created; later calls return
     * the same instance whatever context they pass.
     */
    public static Tracker getTracker(Context context) {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(G_ANALYTICS_ID);
        }
        return tracker;
    }

    /**
     * The system property politica.server (e.g. http://127.0.0.1:8765), when set, replaces scheme
     * and host of every URL the app requests from its server; unset, the URL stands.
     */
    public static String serverUrl(String url) {
        // Read on every call, so setting or clearing the property takes effect for the next URL
        // without a restart.
        String server = System.getProperty("politica.server");
        return server == null || url == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }
}
