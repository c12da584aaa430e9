package com.sellalia.application;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sellalia.application.activities.BalanceDetailActivity;
import com.sellalia.application.activities.BaseRootActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinearLayout;

@Config(shadows = BalanceTest.DevicePicker.class)
public class BalanceTest extends AppTestBase {

    /** Robolectric's own NumberPicker shadow keeps the displayed values from the picker; this one lets the real
     *  picker have them, as on a device. */
    @Implements(NumberPicker.class)
    public static class DevicePicker extends ShadowLinearLayout {
    }

    @Test
    public void balanceListOpensDetail() {
        BaseRootActivity root = startRoot();
        ListView list = openBalance(root);
        assertEquals("Balance", ((TextView) root.findViewById(R.id.tvABTitle)).getText().toString());

        tap(list, "Escuela infantil municipal");
        BalanceDetailActivity detail = next(root, BalanceDetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(
                Arrays.asList("Escuela infantil municipal", "Educación", "Sur", "Memoria")));
    }

    @Test
    public void filterByCategoryAndZone() {
        BaseRootActivity root = startRoot();
        ListView list = openBalance(root);

        // The zone picker (2 entries) first, then the category picker (5 entries): the picker must take both.
        root.findViewById(R.id.ivABOption).performClick();
        panel(root).findViewById(R.id.tvZone).performClick();
        pick(root, R.id.tvCategory, "Educación");
        assertEquals("Educación", ((TextView) panel(root).findViewById(R.id.tvCategory)).getText().toString());
        apply(root, R.id.tvFilter);
        assertEquals(Arrays.asList("Escuela infantil municipal"), titles(list));

        // A zone adds the places of that zone to those of the category.
        pick(root, R.id.tvZone, "Norte");
        apply(root, R.id.tvFilter);
        assertEquals(Arrays.asList("Rehabilitación del mercado", "Escuela infantil municipal"), titles(list));

        apply(root, R.id.tvAll);
        assertEquals(3, titles(list).size());
    }

    @Test
    public void rotatedBalanceLoadsAndFilters() {
        openBalance(startRoot());
        BaseRootActivity root = recreateRoot();
        ListView list = root.findViewById(R.id.listBalance);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Balance", ((TextView) root.findViewById(R.id.tvABTitle)).getText().toString());
        pick(root, R.id.tvCategory, "Educación");
        apply(root, R.id.tvFilter);
        assertEquals(Arrays.asList("Escuela infantil municipal"), titles(list));
    }

    private ListView openBalance(BaseRootActivity root) {
        selectMenu(root, "Balance de Gestión");
        ListView list = root.findViewById(R.id.listBalance);
        waitFor(() -> list.getAdapter().getCount() == 3);
        return list;
    }

    /** Opens the filter panel if needed, opens one picker, chooses an entry and confirms it. */
    private static void pick(BaseRootActivity root, int selector, String entry) {
        if (!panel(root).isShown()) root.findViewById(R.id.ivABOption).performClick();
        panel(root).findViewById(selector).performClick();
        NumberPicker picker = panel(root).findViewById(R.id.npFilter);
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(entry));
        panel(root).findViewById(R.id.tvOk).performClick();
    }

    /** Taps "Filtrar" or "Ver todos" (opening the panel if needed) and lets the panel slide away. */
    private static void apply(BaseRootActivity root, int button) {
        if (!panel(root).isShown()) root.findViewById(R.id.ivABOption).performClick();
        panel(root).findViewById(button).performClick();
        idle(1000);
    }

    /** The filter panel (the list's rows carry views with the same ids). */
    private static View panel(BaseRootActivity root) {
        return root.findViewById(R.id.frmFilter);
    }
}
