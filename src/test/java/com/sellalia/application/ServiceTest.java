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
import com.sellalia.application.webservices.HomeService;
import com.sellalia.application.webservices.LoginService;
import com.sellalia.application.webservices.PressroomService;
import com.sellalia.application.webservices.Session;

import java.util.Arrays;
import java.util.List;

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

    /** An unreachable server gives the service's error callback, whether the token was still to be fetched or not. */
    @Test
    public void unreachableServerGivesTheError() throws Exception {
        register();
        String server = System.getProperty("politica.server");
        System.setProperty("politica.server", "http://127.0.0.1:1");
        Home first = home();
        waitFor(() -> first.error != null);
        assertEquals("Result null", first.error);

        System.setProperty("politica.server", server);
        Home second = home();
        waitFor(() -> second.result != null);
        System.setProperty("politica.server", "http://127.0.0.1:1");
        Home third = home();
        waitFor(() -> third.error != null);
        assertEquals("Result null", third.error);
    }
}
