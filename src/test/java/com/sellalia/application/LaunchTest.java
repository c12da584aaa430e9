/*
 * Drives the first-run flow end to end under Robolectric. On a fresh install LaunchActivity hands
 * over to ConditionsActivity, whose title and text must match the "legal" object in the backend
 * stub data, and which sends a push id that the stub server stores. Accepting clears the
 * first-launch flag and opens BaseRootActivity with no splash. A second LaunchActivity then goes
 * straight to the root, where both splash layers show until ten seconds of idle time hide them.
 * The helper opened links each step to the one before by checking the started intent and that the
 * sender finished.
 */
package com.sellalia.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.ConditionsActivity;
import com.sellalia.application.activities.LaunchActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

    /** The activity the given one started, which must be of the given type. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the intent queued, so next(from, type) is still given the
        // same launch to follow.
        assertEquals(type.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
        // The sender must finish itself, so it does not stay under the screen it opened.
        assertTrue(from.isFinishing());
        return next(from, type);
    }

    /** Fresh install: the backend's legal text, push registration, accept, root screen; the next launch shows the splash. */
    @Test
    public void firstLaunchShowsConditionsThenRootAndTheNextLaunchTheSplash() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ConditionsActivity conditions = opened(launch, ConditionsActivity.class);
        TextView title = conditions.findViewById(R.id.tvTitle);
        // The title is only filled once the backend answers, so the test waits for non-empty text
        // before comparing.
        waitFor(() -> title.getText().length() > 0);
        // The expected strings are read from the stub data file, resolved against the working
        // directory, so the assertion follows whatever that file holds.
        JsonObject legal = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("legal");
        assertEquals(legal.get("title").getAsString(), title.getText().toString());
        assertEquals(legal.get("description").getAsString(),
                ((TextView) conditions.findViewById(R.id.tvText)).getText().toString());

        // Push registration is awaited on its own, and exactly one stored push record is required.
        waitFor(() -> server.stored("push").size() == 1);
        String regId = UserManager.getInstance(conditions).getGCMRegId();
        assertFalse(regId.isEmpty());
        // The id UserManager keeps must be the one sent to the server as regid.
        assertEquals(regId, server.stored("push").get(0).get("regid").getAsString());

        conditions.findViewById(R.id.tvButton).performClick();
        // The flag is already cleared by the click itself, before the root screen is checked.
        assertFalse(UserManager.getInstance(conditions).isFirstTimeLaunch());
        BaseRootActivity root = opened(conditions, BaseRootActivity.class);
        assertEquals(View.GONE, root.findViewById(R.id.rlSplash).getVisibility());
        waitFor(() -> texts(root.findViewById(R.id.frmContent)).contains("Un proyecto para toda la región"));

        // The same app state is reused, so the cleared flag sends this second launch straight to
        // the root.
        BaseRootActivity second = opened(Robolectric.buildActivity(LaunchActivity.class).setup().get(), BaseRootActivity.class);
        View splash = second.findViewById(R.id.rlSplash), splash2 = second.findViewById(R.id.rlSplash2);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(View.VISIBLE, splash2.getVisibility());
        // Ten seconds of idle time must cover the whole splash, after which both layers are gone.
        idle(10000);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.GONE, splash2.getVisibility());
    }
}
