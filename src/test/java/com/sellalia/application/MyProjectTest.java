/*
 * Exercises the "Mi Proyecto" areas and the tenders of one area against the stub server. The
 * helper openTenders starts the root, picks the menu entry, waits for the two areas, taps one and
 * waits for its two tenders. Tests then check the request made for the area, the detail screen
 * that a tapped tender opens, the search box that filters on title and description, and that the
 * area list still loads after the root activity is recreated.
 */
package com.sellalia.application;

import static org.junit.Assert.*;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.TenderDetailActivity;
import com.sellalia.application.activities.TendersActivity;

import java.util.Arrays;

import org.junit.Test;

public class MyProjectTest extends AppTestBase {

    @Test
    public void areaTendersOpenDetail() {
        TendersActivity tenders = openTenders("Empleo");
        // The chosen area must be requested by its id, 31, in the path.
        assertTrue(server.requests().contains("GET /api/mi_proyecto/31"));
        assertTrue(texts(tenders.getWindow().getDecorView()).containsAll(Arrays.asList("Mi Proyecto", "Empleo")));

        tap(tenders.findViewById(R.id.listTender), "Oficinas de emprendimiento");
        TenderDetailActivity detail = next(tenders, TenderDetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Empleo",
                "Oficinas de emprendimiento", "Asesoría gratuita para quien quiera crear su empresa.", "Más información")));
    }

    @Test
    public void searchFiltersTenders() {
        TendersActivity tenders = openTenders("Empleo");
        ListView list = tenders.findViewById(R.id.listTender);
        EditText search = tenders.findViewById(R.id.etSearch);
        tenders.findViewById(R.id.ivABSearch).performClick();
        assertTrue(search.isShown());

        // An uppercase query still matches the lowercase word in the title, so the filter ignores
        // case.
        search.setText("JOVEN");
        // Filtering is triggered here through the keyboard search action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Plan de empleo joven"), titles(list));
        // The description is searched too; a tap opens the row shown, not the one at that place in the full list.
        search.setText("gratuita");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Oficinas de emprendimiento"), titles(list));
        // Only one row is left, and the tap must open that tender's own detail.
        tap(list, "Oficinas de emprendimiento");
        assertTrue(texts(next(tenders, TenderDetailActivity.class).getWindow().getDecorView())
                .contains("Oficinas de emprendimiento"));
        // An empty query brings both tenders back.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, titles(list).size());

        // A second tap on the search icon hides the box, and the one-second idle lets the hiding
        // finish before isShown is checked.
        tenders.findViewById(R.id.ivABSearch).performClick();
        idle(1000);
        assertFalse(search.isShown());
    }

    @Test
    public void areasSurviveARecreation() {
        // The menu group and its entry share the same label.
        selectMenu(startRoot(), "Mi Proyecto", "Mi Proyecto");
        BaseRootActivity root = recreateRoot();
        ListView areas = root.findViewById(R.id.list);
        // The recreated root must show the areas again, so the test waits for both rows before
        // tapping.
        waitFor(() -> areas.getAdapter().getCount() == 2);
        tap(areas, "Empleo");
        ListView list = next(root, TendersActivity.class).findViewById(R.id.listTender);
        // The tenders screen opened from a recreated root must still load its two rows.
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    /**
     * Shared setup for the tender tests. It returns only once the chosen area's list holds two
     * tenders, so callers can tap rows at once.
     */
    private TendersActivity openTenders(String area) {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Mi Proyecto", "Mi Proyecto");
        ListView areas = root.findViewById(R.id.list);
        waitFor(() -> areas.getAdapter().getCount() == 2);
        tap(areas, area);
        TendersActivity tenders = next(root, TendersActivity.class);
        ListView list = tenders.findViewById(R.id.listTender);
        waitFor(() -> list.getAdapter().getCount() == 2);
        return tenders;
    }
}
