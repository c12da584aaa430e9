/*
 * Launches the app from LaunchActivity as on a fresh install and walks it the way a first-time
 * user does. It goes through the conditions screen, accepts them, reaches the root screen, and
 * opens the menu. At each step it prints the visible texts, so a reader sees what every screen
 * shows against the server started by AppTestBase.
 */
package com.sellalia.application;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.ConditionsActivity;
import com.sellalia.application.activities.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): launches the app as a fresh install against the backend stand-in and prints
 * what each screen shows. Not a test: its name keeps it out of the ordinary test run.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        System.out.println("Backend stand-in at " + server.base());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ConditionsActivity conditions = next(launch, ConditionsActivity.class);
        TextView legal = conditions.findViewById(R.id.tvTitle);
        // The legal text arrives from the server, so the test waits until the title view is no
        // longer empty.
        waitFor(() -> legal.getText().length() > 0);
        print("Condiciones", conditions);

        // Accepting the conditions starts BaseRootActivity, which next then builds from that
        // intent.
        conditions.findViewById(R.id.tvButton).performClick();
        BaseRootActivity root = next(conditions, BaseRootActivity.class);
        TextView news = root.findViewById(R.id.tvNewText);
        waitFor(() -> news.getText().length() > 0);
        print(((TextView) root.findViewById(R.id.tvABTitle)).getText(), root);

        root.findViewById(R.id.ivABMenu).performClick();
        // The menu opens after the click, and the 500 ms idle lets the rows exist before they are
        // read.
        idle(500);
        ListView menu = root.findViewById(R.id.listMenu);
        System.out.println("== " + ((TextView) root.findViewById(R.id.tvABTitle)).getText() + " ==");
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            System.out.println("  " + texts(menu.getAdapter().getView(i, null, menu)));
        }
    }

    /**
     * Prints a heading, then each non-empty visible text under the activity's decor view, one per
     * line.
     */
    private static void print(CharSequence title, Activity activity) {
        System.out.println("== " + title + " ==");
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
