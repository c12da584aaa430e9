package com.sellalia.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellalia.application.activities.BaseRootActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MenuTest extends AppTestBase {

    /** Menu button, main menu, a group's list with the back image, an entry whose screen loads behind the loading layer. */
    @Test
    public void menuOpensAGroupEntry() {
        BaseRootActivity root = startRoot();
        View menu = root.findViewById(R.id.frmMenu), loading = root.findViewById(R.id.rlLoading);
        TextView title = root.findViewById(R.id.tvABTitle);
        ImageView menuButton = root.findViewById(R.id.ivABMenu);

        menuButton.performClick();
        idle(100);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("Menú", title.getText().toString());
        tap(root.findViewById(R.id.listMenu), "Actualidad");
        idle(500);
        assertEquals(1, ((ViewPager) root.findViewById(R.id.vpMenu)).getCurrentItem());
        assertEquals(Arrays.asList("Noticias", "Agenda"), texts(root.findViewById(R.id.listMenuDetail)));
        assertEquals(View.VISIBLE, menuButton.getVisibility());
        assertEquals(R.drawable.selector_btt_back, shadowOf(menuButton.getDrawable()).getCreatedFromResId());

        // The screen's web call is held until the loading layer was seen.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tap(root.findViewById(R.id.listMenuDetail), "Agenda");
        idle(500);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals("Agenda", title.getText().toString());
        assertEquals(View.VISIBLE, loading.getVisibility());
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertTrue(server.requests().contains("GET /api/agenda/normal"));
        waitFor(() -> texts(root.findViewById(R.id.frmContent)).contains("Visita a las nuevas instalaciones de urgencias."));
    }

    /** BaseRootActivity.onBackPressed and the action-bar buttons, branch by branch. */
    @Test
    public void backAndActionBarButtons() {
        BaseRootActivity root = startRoot();
        View menu = root.findViewById(R.id.frmMenu);
        TextView title = root.findViewById(R.id.tvABTitle);
        ImageView menuButton = root.findViewById(R.id.ivABMenu), optionButton = root.findViewById(R.id.ivABOption);
        ViewPager pages = root.findViewById(R.id.vpMenu);

        // Back outside the menu opens it at the root list; the option button is the close button there.
        root.onBackPressed();
        idle(100);
        ListView rootList = root.findViewById(R.id.listMenu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("Menú", title.getText().toString());
        assertEquals(View.INVISIBLE, menuButton.getVisibility());
        assertEquals(View.VISIBLE, optionButton.getVisibility());
        optionButton.performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals("Partido Regional", title.getText().toString());
        assertEquals(View.INVISIBLE, optionButton.getVisibility());
        assertEquals(View.VISIBLE, menuButton.getVisibility());

        // In a group the menu button, and Back, return to the root list.
        menuButton.performClick();
        tap(rootList, "Actualidad");
        idle(500);
        menuButton.performClick();
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.INVISIBLE, menuButton.getVisibility());
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap(rootList, "Mi Proyecto");
        idle(500);
        assertEquals(1, pages.getCurrentItem());
        root.onBackPressed();
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertFalse(root.isFinishing());

        // Back at the root list leaves the app.
        root.onBackPressed();
        assertTrue(root.isFinishing());
    }

    /** A rotation after a launch with the splash keeps the screen shown and its title, plays no splash again, and the menu still works. */
    @Test
    public void recreatedRootKeepsItsScreen() {
        startRoot(new Intent(RuntimeEnvironment.getApplication(), BaseRootActivity.class).putExtra("show_splash", true));
        idle(10000);
        selectMenu(recreateRoot(), "Participa", "Recibir boletín");

        BaseRootActivity root = recreateRoot();
        assertEquals(View.GONE, root.findViewById(R.id.rlSplash).getVisibility());
        assertEquals("Recibir boletín", ((TextView) root.findViewById(R.id.tvABTitle)).getText().toString());
        assertTrue(texts(root.findViewById(R.id.frmContent)).contains("Suscribirme"));
        selectMenu(root, "Participa", "Encuestas");
        assertEquals("Encuestas", ((TextView) root.findViewById(R.id.tvABTitle)).getText().toString());
        waitFor(() -> texts(root.findViewById(R.id.frmContent)).contains("¿Qué debe ser lo primero?"));
    }
}
