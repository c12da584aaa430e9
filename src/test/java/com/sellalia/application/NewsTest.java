/*
 * Covers the news list and the news detail screen. The open helper goes from the root menu to the
 * three-item list, checks the layout of the first row, and taps a row to reach NewsDetailActivity.
 * The helper click walks a view tree and clicks every TextView whose text matches exactly. Tests
 * check the full detail (images, downloads, links, sharing) and the intent or download request
 * each tap produces. They also cover the placeholder shown for an item without images or links,
 * both screens after a recreation, and a stopped server that leaves an empty list with the loading
 * layer hidden.
 */
package com.sellalia.application;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.NewsDetailActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

public class NewsTest extends AppTestBase {

    /** Opens the news list from the menu and taps the row of the given news item. */
    private NewsDetailActivity open(String title) {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Actualidad", "Noticias");
        ListView list = root.findViewById(R.id.list);
        // The stub serves three news items, and the list is only used once all three are in the
        // adapter.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // getView(0, null, list) builds the first row fresh, and its texts must come in order:
        // date and time first, then the title.
        assertEquals(asList("12/05/2015 - 10:30", "Carlos Ribera presenta su programa de empleo"),
                texts(list.getAdapter().getView(0, null, list)));
        tap(list, title);
        NewsDetailActivity detail = next(root, NewsDetailActivity.class);
        // A short idle lets work posted by the detail screen run before callers inspect it.
        idle(100);
        return detail;
    }

    /** Clicks the TextViews under a view that show the given text. */
    private static void click(View view, String text) {
        // The match is exact and is not stopped at the first hit, so every TextView with this text
        // is clicked.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) view.performClick();
        if (view instanceof ViewGroup) {
            // Recursion reaches TextViews nested at any depth under the given view.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) click(((ViewGroup) view).getChildAt(i), text);
        }
    }

    @Test
    public void newsDetailShowsItsContentAndOpensLinksDownloadsAndShare() {
        NewsDetailActivity detail = open("Carlos Ribera presenta su programa de empleo");
        View screen = detail.getWindow().getDecorView();
        assertTrue(texts(screen).containsAll(asList("Noticias", "12/05/2015 - 10:30",
                "Carlos Ribera presenta su programa de empleo", "Diez medidas para crear 20.000 puestos de trabajo",
                "El candidato ha presentado esta mañana su programa de empleo ante representantes de los sindicatos y de las asociaciones de empresarios.",
                "Descargas", "Programa de empleo (texto)", "Enlaces", "Programa de empleo", "Compartir")));
        // This item has two multimedia entries, one page each in the pager.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vpMultimedia)).getAdapter().getCount());
        // Fetching the first image proves the pager loads its images from the stub server.
        waitFor(() -> server.requests().contains("GET /img/news/1a.png"));

        // The exact match means the download entry "Programa de empleo (texto)" is not clicked
        // here, only the link.
        click(screen, "Programa de empleo");
        // getNextStartedActivity takes the intent off the queue, so the share check below sees the
        // share intent and not this one.
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.partido.example/empleo", link.getDataString());

        click(screen, "Programa de empleo (texto)");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE));
        // The download is enqueued some time after the click, hence the wait for exactly one
        // request.
        waitFor(() -> downloads.getRequestCount() == 1);
        DownloadManager.Request request = downloads.getRequest(0);
        // The file path is resolved against the server base.
        assertEquals(server.base() + "/files/programa-empleo.txt", shadowOf(request).getUri().toString());
        assertEquals("Programa de empleo (texto)", shadowOf(request).getTitle().toString());

        click(screen, "Compartir");
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Carlos Ribera presenta su programa de empleo", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void newsWithoutImagesOrLinksShowsThePlaceholderAndOnlyDownloads() {
        NewsDetailActivity detail = open("Nuevo plan de transporte comarcal");
        // With no images, the placeholder shows and the pager is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivNotAvailable).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.vpMultimedia).getVisibility());
        List<String> shown = texts(detail.findViewById(R.id.frmDetail));
        assertTrue(shown.containsAll(asList("Descargas", "Plan de transporte")));
        // Without links the "Enlaces" heading is left out altogether, not shown empty.
        assertFalse(shown.contains("Enlaces"));
    }

    @Test
    public void newsListAndDetailSurviveARecreation() {
        selectMenu(startRoot(), "Actualidad", "Noticias");
        BaseRootActivity root = recreateRoot();
        ListView list = root.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        tap(list, "Carlos Ribera presenta su programa de empleo");

        // The detail is obtained through nextRecreated, and must still show its full content and
        // working links after that.
        NewsDetailActivity detail = nextRecreated(root, NewsDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        assertTrue(texts(screen).containsAll(asList("Carlos Ribera presenta su programa de empleo",
                "El candidato ha presentado esta mañana su programa de empleo ante representantes de los sindicatos y de las asociaciones de empresarios.",
                "Descargas", "Programa de empleo (texto)", "Enlaces", "Programa de empleo", "Compartir")));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vpMultimedia)).getAdapter().getCount());
        click(screen, "Programa de empleo");
        assertEquals("https://www.partido.example/empleo", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFailedNewsRequestHidesTheLoadingLayerAndLeavesTheListEmpty() {
        BaseRootActivity root = startRoot();
        // Waiting for the schedule's "08" makes sure the root's own loading has finished, so
        // stopping the server only affects the news request.
        waitFor(() -> texts(root.findViewById(R.id.rlSchedule)).contains("08"));
        server.stop();
        selectMenu(root, "Actualidad", "Noticias");
        // The loading layer must be hidden even though the request failed.
        waitFor(() -> root.findViewById(R.id.rlLoading).getVisibility() == View.GONE);
        assertEquals(0, ((ListView) root.findViewById(R.id.list)).getAdapter().getCount());
    }
}
