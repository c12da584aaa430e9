package com.sellalia.application;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellalia.application.activities.BaseRootActivity;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the backend stand-in for each test, points the app at it, and clears what the app keeps
 * for the life of its process (a test is a fresh install).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;
    private static ActivityController<BaseRootActivity> rootController;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("politica.server", server.base());
        setStatic(UserManager.class, "instance", null);
        setStatic(PoliticaApplication.class, "tracker", null);
        setStatic(com.sellalia.application.webservices.Service.class, "tryAgainToken", true);
        setStatic(com.sellalia.application.webservices.Service.class, "tryAgainSession", true);
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty("politica.server");
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds: the app's web calls answer on it. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out");
                idle(50);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one asked for last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last, then creates it again from its saved state, as on a rotation. */
    protected static <T extends Activity> T nextRecreated(Activity from, Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
        idle(100);
        controller.recreate();
        idle(100);
        return controller.get();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of the dialog shown last (a form's error or result), none if no dialog was shown. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? new ArrayList<String>() : texts(dialog.getWindow().getDecorView());
    }

    /** The first text of each row of a list. */
    protected static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return titles;
    }

    /** Lets the main looper run for the given time (the menu answers a tap after 100 ms). */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The root screen, as the app opens it once the conditions were accepted. */
    protected static BaseRootActivity startRoot() {
        return startRoot(new Intent(RuntimeEnvironment.getApplication(), BaseRootActivity.class));
    }

    protected static BaseRootActivity startRoot(Intent intent) {
        rootController = Robolectric.buildActivity(BaseRootActivity.class, intent).setup();
        idle(100);
        return rootController.get();
    }

    /** The root screen started last, destroyed and created again from its saved state, as on a rotation. */
    protected static BaseRootActivity recreateRoot() {
        rootController.recreate();
        idle(500);
        return rootController.get();
    }

    /** Opens the menu with the action-bar button and taps, level by level, the entries named. */
    protected static void selectMenu(BaseRootActivity root, String... path) {
        root.findViewById(R.id.ivABMenu).performClick();
        idle(100);
        for (int level = 0; level < path.length; level++) {
            ListView list = root.findViewById(level == 0 ? R.id.listMenu : R.id.listMenuDetail);
            tap(list, path[level]);
            idle(500);
        }
    }

    /** Taps the row of a list whose texts include the given one. */
    protected static void tap(ListView list, String text) {
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            View row = list.getAdapter().getView(position, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, position, list.getAdapter().getItemId(position));
                return;
            }
        }
        fail("no row " + text + " in " + list);
    }
}
