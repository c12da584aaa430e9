/*
 * Checks the root activity's home content: the three-page pager, the news, tweet and agenda tiles,
 * and the screens those tiles open. The home helper starts the root and waits until the agenda
 * tile shows its day, which serves as the sign that the home data has arrived. Tests then read
 * views by id and consult the test server's request log. Two tests cover the pager's timed paging,
 * which must stop once another section replaces home, and one edits the server's fixture data
 * through reflection before the app requests it.
 */
package com.sellalia.application;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellalia.application.activities.BaseRootActivity;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    /** A root screen whose home content has arrived. */
    private BaseRootActivity home() {
        BaseRootActivity root = startRoot();
        waitFor(() -> texts(root.findViewById(R.id.rlSchedule)).contains("08"));
        return root;
    }

    private static String title(BaseRootActivity root) {
        return ((TextView) root.findViewById(R.id.tvABTitle)).getText().toString();
    }

    @Test
    public void homeShowsPagerAndTiles() {
        BaseRootActivity root = home();
        ViewPager pager = root.findViewById(R.id.vpHome);
        assertEquals(3, pager.getAdapter().getCount());
        List<String> pages = asList("Un proyecto para toda la región", "Empleo, educación y sanidad", "Participa en la campaña");
        assertTrue(texts(pager).contains(pages.get(0)));
        assertEquals(asList("Actualidad", "12/05/2015", "Diez medidas para crear 20.000 puestos de trabajo"),
                texts(root.findViewById(R.id.rlNews)));
        assertEquals(asList("Último tweet", "@carlosribera", "Gracias a todos los que vinisteis hoy al mitin de Valdeluz. ¡Seguimos!"),
                texts(root.findViewById(R.id.rlTwitter)));
        assertTrue("the tweet lies below its account line",
                root.findViewById(R.id.tvTwitterText).getTop() >= root.findViewById(R.id.tvTwitterAccount).getBottom());
        assertEquals(asList("Agenda", "08", "MAY", "2"), texts(root.findViewById(R.id.rlSchedule)));
        // Images load asynchronously, so the test waits until the two pager images and the video
        // thumbnail have all been requested.
        waitFor(() -> server.requests().containsAll(asList("GET /img/home/1.png", "GET /img/home/2.png", "GET /img/videos/ana-v.png")));
        // The pager moves on by itself every 5 s and starts again after the last page.
        for (int page : new int[] {1, 2, 0}) {
            idle(5000);
            assertEquals(page, pager.getCurrentItem());
            assertTrue(texts(pager).contains(pages.get(page)));
        }
    }

    @Test
    public void tilesOpenTheirScreens() {
        BaseRootActivity root = home();
        root.findViewById(R.id.rlNews).performClick();
        idle(100);
        assertEquals("Noticias", title(root));
        ListView news = root.findViewById(R.id.list);
        waitFor(() -> news.getAdapter().getCount() == 3);

        // Each tile is tried from a fresh root, since the previous click replaced the home
        // content.
        root = home();
        root.findViewById(R.id.rlSchedule).performClick();
        idle(100);
        assertEquals("Agenda Campaña", title(root));
        ListView agenda = root.findViewById(R.id.list);
        waitFor(() -> agenda.getAdapter().getCount() == 3);
        // Besides showing three entries, the agenda tile must load them from the especial agenda
        // path, checked in the request log.
        assertTrue(server.requests().contains("GET /api/agenda/especial"));

        root = home();
        root.findViewById(R.id.rlTwitter).performClick();
        idle(100);
        assertEquals("Social", title(root));

        root = home();
        root.findViewById(R.id.rlVideo).performClick();
        // The video tile starts no screen of the app, only a view intent for the video's address.
        Intent video = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://video.example/watch/ana", video.getDataString());
    }

    @Test
    public void rotatedHomeKeepsPagesAndTiles() {
        home();
        BaseRootActivity root = recreateRoot();
        waitFor(() -> texts(root.findViewById(R.id.rlSchedule)).contains("08"));
        assertTrue(texts(root.findViewById(R.id.vpHome)).contains("Un proyecto para toda la región"));
        root.findViewById(R.id.rlNews).performClick();
        idle(100);
        assertEquals("Noticias", title(root));
    }

    @Test
    public void pagerStopsWhenTheUserLeavesHome() {
        BaseRootActivity root = home();
        ViewPager pager = root.findViewById(R.id.vpHome);
        selectMenu(root, "Actualidad", "Noticias");
        assertEquals("Noticias", title(root));
        // Six seconds is longer than the five-second step, so a pager still running would have
        // moved to page 1.
        idle(6000);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void homeEntryWithoutImagesShowsItsTexts() throws Exception {
        // Reaches into the server's private fixture data and empties the images of the first home
        // entry before the app starts, so the home request returns that entry without images.
        Field data = BackendServer.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(server)).getAsJsonObject("home").getAsJsonArray("home").get(0).getAsJsonObject()
                .add("images", new JsonArray());
        BaseRootActivity root = home();
        assertTrue(texts(root.findViewById(R.id.vpHome)).contains("Un proyecto para toda la región"));
    }
}
