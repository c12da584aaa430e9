package com.sellalia.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sellalia.application.model.HomeSchedule;
import com.sellalia.application.model.HomeTweet;
import com.sellalia.application.model.New;
import com.sellalia.application.model.Press;
import com.sellalia.application.model.PressableRelease;
import com.sellalia.application.model.Video;
import com.sellalia.application.webservices.ElectioneeringService;
import com.sellalia.application.webservices.HomeService;
import com.sellalia.application.webservices.LoginService;
import com.sellalia.application.webservices.MyProjectService;
import com.sellalia.application.webservices.NewsService;
import com.sellalia.application.webservices.ParticipateService;
import com.sellalia.application.webservices.PressroomService;
import com.sellalia.application.webservices.Session;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules of the app's web calls (webservices/Service), through the app's own services. */
public class ServiceTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    /** What a HomeService call ended with. */
    private static class Home implements HomeService.HomeServiceCallback {
        List<com.sellalia.application.model.Home> result;
        String error;

        public void onHomeResult(List<com.sellalia.application.model.Home> home, HomeTweet tweet, List<New> news,
                                 List<Video> videos, HomeSchedule schedule) {
            result = home;
        }

        public void onHomeError(String error) {
            this.error = error;
        }
    }

    private Home home() {
        Home callback = new Home();
        new HomeService(app, callback).getHomeContent();
        return callback;
    }

    /** A registered install whose operation token, once used, has expired on the server. */
    private String expiredToken() throws Exception {
        String regId = register();
        Home warmUp = home();
        waitFor(() -> warmUp.result != null);
        server.expireTokens();
        return regId;
    }

    /** Waits, without running the main looper, until the server saw the given requests and an answer waits for the app. */
    private void answered(int requests) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (server.requests().size() < requests || shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    /** The press-room notes, or the error they ended in. */
    private Object[] notes() {
        Object[] outcome = new Object[1];
        new PressroomService(app, new PressroomService.PressroomServiceCallback() {
            public void onPressroomResult(List<? extends Press> result) { outcome[0] = result; }
            public void onPressroomError(String reason) { outcome[0] = reason; }
        }).getPresses(new PressableRelease());
        return outcome;
    }

    /** Logs in to the press room as the app does and keeps the session. */
    private Session login() {
        UserManager user = UserManager.getInstance(app);
        user.setUsername("prensa");
        user.setPassword("prensa2015");
        Session[] session = new Session[1];
        new LoginService(app, new LoginService.LoginServiceCallback() {
            public void onLoginResult(Session s) { session[0] = s; }
            public void onLoginError(String error) { fail(error); }
        }).login();
        waitFor(() -> session[0] != null);
        user.setSession(session[0]);
        return session[0];
    }

    /** The names of the callback methods one call of a service ended in. */
    private static <T> List<String> calls(Class<T> callback, Consumer<T> request) {
        List<String> calls = new ArrayList<>();
        request.accept(callback.cast(Proxy.newProxyInstance(callback.getClassLoader(), new Class<?>[]{callback},
                (proxy, method, args) -> { calls.add(method.getName()); return null; })));
        waitFor(() -> !calls.isEmpty());
        idle(200);
        return calls;
    }

    /** The push registration the conditions screen makes on a fresh install. */
    private String register() throws Exception {
        UserManager manager = UserManager.getInstance(app);
        String regId = GoogleCloudMessaging.getInstance(app).register("sender");
        manager.setAppVersion(manager.getAppVersion());
        manager.setGCMRegId(regId);
        return regId;
    }

    /** The first call of an install fetches the operation token first; a 403 fetches a new one and the call is replayed. */
    @Test
    public void tokenIsFetchedWhenMissingAndAgainAfterA403() throws Exception {
        String regId = register();
        Home first = home();
        waitFor(() -> first.result != null);
        assertEquals(Arrays.asList("GET /api/token/politica/" + regId, "GET /api/home"), server.requests());

        server.expireTokens();
        Home second = home();
        waitFor(() -> second.result != null);
        assertEquals(Arrays.asList("GET /api/home", "GET /api/token/politica/" + regId, "GET /api/home"),
                server.requests().subList(2, 5));
        assertNull(second.error);
    }

    /**
     * Only one new token is asked for at a time: a 403 that comes while it is being fetched is passed on to its
     * service, while the call that asked for it is replayed.
     */
    @Test
    public void a403WhileANewTokenIsFetchedIsPassedOn() throws Exception {
        expiredToken();
        Home first = home(), second = home();
        waitFor(() -> first.result != null && second.error != null);
        assertEquals("No hay más intentos de obtener token", second.error);
        assertNull(second.result);
    }

    /** A press-room call whose session expired logs in again with the stored user and is replayed. */
    @Test
    public void expiredSessionLogsInAgainOnce() throws Exception {
        register();
        Session session = login();

        server.expireSessions();
        Object[] notes = notes();
        waitFor(() -> notes[0] != null);
        assertEquals(2, server.requests().stream().filter("GET /identidad/sala_de_prensa/notas"::equals).count());
        assertEquals(2, server.requests().stream().filter("POST /identidad/user/login"::equals).count());
        assertEquals(2, ((List<?>) notes[0]).size());
        assertNotEquals(session.getSessid(), UserManager.getInstance(app).getSession().getSessid());
    }

    /** A failed token refresh leaves the next 403 its retry: a later call fetches a token and loads. */
    @Test
    public void aFailedTokenRefreshLeavesTheNextCallItsRetry() throws Exception {
        String regId = expiredToken();
        String base = System.getProperty("politica.server");
        Home failed = home();
        answered(3); // the 403: the token fetch it starts finds no server
        System.setProperty("politica.server", "http://127.0.0.1:1");
        waitFor(() -> failed.error != null);
        System.setProperty("politica.server", base);

        Home later = home();
        waitFor(() -> later.result != null || later.error != null);
        assertNull(later.error);
        assertEquals(Arrays.asList("GET /api/home", "GET /api/token/politica/" + regId, "GET /api/home"),
                server.requests().subList(3, 6));
    }

    /** A failed new login leaves the next 803 its retry. */
    @Test
    public void aFailedLoginLeavesTheNextCallItsRetry() throws Exception {
        register();
        login();
        server.expireSessions();
        UserManager.getInstance(app).setPassword("otra");
        Object[] failed = notes();
        waitFor(() -> failed[0] != null);
        assertEquals("Error de comunicación", failed[0]);

        UserManager.getInstance(app).setPassword("prensa2015");
        Object[] later = notes();
        waitFor(() -> later[0] != null);
        assertEquals(2, ((List<?>) later[0]).size());
    }

    /** A replayed call that is refused again ends in the error: it gets no second token. */
    @Test
    public void aReplayedCallRefusedAgainEndsInTheError() throws Exception {
        expiredToken();
        Home home = home();
        answered(3); // the 403
        idle(0);
        answered(4); // the new token, forgotten before the call is replayed with it
        server.expireTokens();
        waitFor(() -> home.result != null || home.error != null);
        assertEquals("No hay más intentos de obtener token", home.error);
        idle(500);
        assertEquals(5, server.requests().size());
    }

    /** Each reply reaches only the callback of the request made: a list only its own list, a sent form only its result. */
    @Test
    public void eachReplyReachesOnlyTheCallbackOfItsRequest() throws Exception {
        register();
        Class<NewsService.NewsServiceCallback> news = NewsService.NewsServiceCallback.class;
        assertEquals(Arrays.asList("onNewsResult"), calls(news, c -> new NewsService(app, c).getNews()));
        assertEquals(Arrays.asList("onScheduleResult"),
                calls(news, c -> new NewsService(app, c).getSchedule("https://app.example/api/agenda/especial")));
        Class<MyProjectService.MyProjectServiceCallback> project = MyProjectService.MyProjectServiceCallback.class;
        assertEquals(Arrays.asList("onTeamResult"), calls(project, c -> new MyProjectService(app, c).getTeam()));
        assertEquals(Arrays.asList("onSocialResult"), calls(project, c -> new MyProjectService(app, c).getRRSS(2)));
        assertEquals(Arrays.asList("onAreasResult"), calls(project, c -> new MyProjectService(app, c).getAreas()));
        assertEquals(Arrays.asList("onTenderResult"), calls(project, c -> new MyProjectService(app, c).getTenders(31)));
        Class<ElectioneeringService.ElectioneeringServiceCallback> campaign = ElectioneeringService.ElectioneeringServiceCallback.class;
        assertEquals(Arrays.asList("onReasonsResult"), calls(campaign, c -> new ElectioneeringService(app, c).getReasons()));
        assertEquals(Arrays.asList("onDownloadsResult"), calls(campaign, c -> new ElectioneeringService(app, c).getDownloads()));
        assertEquals(Arrays.asList("onDownloadItemsResult"), calls(campaign, c -> new ElectioneeringService(app, c).getDownload(81)));
        assertEquals(Arrays.asList("onVideosResult"), calls(campaign, c -> new ElectioneeringService(app, c).getVideos()));
        assertEquals(Arrays.asList("onSendVideoResult"), calls(campaign, c -> new ElectioneeringService(app, c)
                .sendVideo("Ana", "https://video.example/1", "30", "", "", "Voto", "", "")));
        Class<ParticipateService.ParticipateServiceCallback> participate = ParticipateService.ParticipateServiceCallback.class;
        assertEquals(Arrays.asList("onCategoriesResult"), calls(participate, c -> new ParticipateService(app, c).getComplaintsType()));
        assertEquals(Arrays.asList("onIniciativesResult"), calls(participate, c -> new ParticipateService(app, c).getIniciatives()));
        assertEquals(Arrays.asList("onPollsResult"), calls(participate, c -> new ParticipateService(app, c).getPolls()));
        assertEquals(Arrays.asList("onParticipateResult"), calls(participate, c -> new ParticipateService(app, c).sendNewsletter("ana@correo.es")));
    }

    /** A call that waits for a token (here a press-room call of a kept session) goes out with its own headers and the token. */
    @Test
    public void aCallWaitingForATokenKeepsItsHeaders() throws Exception {
        String regId = register();
        login();
        UserManager.getInstance(app).setOperationToken("");
        Object[] notes = notes();
        waitFor(() -> notes[0] != null);
        assertEquals(2, ((List<?>) notes[0]).size());
        assertEquals(Arrays.asList("GET /api/token/politica/" + regId, "GET /identidad/sala_de_prensa/notas"),
                server.requests().subList(3, server.requests().size()));
    }

    /** A token request the server answers with an error reply ends the waiting call in the error. */
    @Test
    public void aTokenRequestAnsweredWithAnErrorEndsTheCallInTheError() throws Exception {
        register();
        System.setProperty("politica.server", server.base() + "/fuera"); // unknown paths: {"code":404,...}
        Home home = home();
        waitFor(() -> home.error != null);
        assertEquals("No se ha podido obtener el token", home.error);
    }

    /** A replayed call whose new session is refused again ends in the error: it gets no second login. */
    @Test
    public void aReplayedCallRefusedAgainAfterANewLoginEndsInTheError() throws Exception {
        register();
        login();
        server.expireSessions();
        Object[] notes = notes();
        answered(4); // the 803
        idle(0);
        answered(5); // a new CSRF token
        idle(0);
        answered(6); // the new login, whose session is forgotten before the call is replayed with it
        server.expireSessions();
        waitFor(() -> notes[0] != null);
        assertEquals("Error de comunicación", notes[0]);
        idle(500);
        assertEquals(7, server.requests().size());
    }

    /** An unreachable server gives the service's error callback, whether the token was still to be fetched or not. */
    @Test
    public void unreachableServerGivesTheError() throws Exception {
        register();
        String base = System.getProperty("politica.server");
        System.setProperty("politica.server", "http://127.0.0.1:1");
        Home first = home();
        waitFor(() -> first.error != null);
        assertEquals("Result null", first.error);

        System.setProperty("politica.server", base);
        Home second = home();
        waitFor(() -> second.result != null);
        System.setProperty("politica.server", "http://127.0.0.1:1");
        Home third = home();
        waitFor(() -> third.error != null);
        assertEquals("Result null", third.error);
    }
}
