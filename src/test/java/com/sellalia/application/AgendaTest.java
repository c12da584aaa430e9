/*
 * Checks the "Agenda" screen under "Actualidad" and the "Agenda Campaña" screen under "La
 * Campaña". The tests read the rows' visible texts, open ScheduleDetailActivity through a tap, and
 * check that the campaign list reloads after the root screen is recreated.
 */
package com.sellalia.application;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.ScheduleDetailActivity;

import org.junit.Test;

public class AgendaTest extends AppTestBase {

    @Test
    public void agendaRowsShowDayMonthHourAndOpenTheDetail() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Actualidad", "Agenda");
        ListView list = root.findViewById(R.id.list);
        // The list fills from the server's answer on the main looper, so the test waits until both
        // entries are there.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Row texts come in layout order: the month, then the day, the hour, the category and the
        // description.
        assertEquals(asList("May", "14", "09:30", "Sanidad", "Visita a las nuevas instalaciones de urgencias."),
                texts(list.getAdapter().getView(0, null, list)));
        tap(list, "Sanidad");
        ScheduleDetailActivity detail = next(root, ScheduleDetailActivity.class);
        idle(100);
        // The detail joins the day, month and year with the hour, as in "14/05/2015 - 09:30",
        // ahead of the title and place.
        assertEquals(asList("Agenda", "14/05/2015 - 09:30", "Visita al hospital comarcal", "Valdeluz",
                "Avenida de la Salud, 3", "Visita a las nuevas instalaciones de urgencias.", "Compartir"),
                texts(detail.getWindow().getDecorView()));

        // The campaign agenda is the same screen on the other list.
        selectMenu(root, "La Campaña", "Agenda Campaña");
        assertEquals("Agenda Campaña", ((TextView) root.findViewById(R.id.tvABTitle)).getText().toString());
        ListView campaign = root.findViewById(R.id.list);
        waitFor(() -> campaign.getAdapter().getCount() == 3);
        assertEquals(asList("May", "08", "20:00", "Mitin", "Acto de apertura con Carlos Ribera y todo el equipo."),
                texts(campaign.getAdapter().getView(0, null, campaign)));
    }

    @Test
    public void theCampaignAgendaSurvivesARecreation() {
        selectMenu(startRoot(), "La Campaña", "Agenda Campaña");
        // Recreation restores the campaign agenda from the saved state rather than the first
        // agenda screen.
        BaseRootActivity root = recreateRoot();
        assertEquals("Agenda Campaña", ((TextView) root.findViewById(R.id.tvABTitle)).getText().toString());
        ListView campaign = root.findViewById(R.id.list);
        waitFor(() -> campaign.getAdapter().getCount() == 3);
        // After the list fills again, the loading overlay must be hidden.
        assertEquals(View.GONE, root.findViewById(R.id.rlLoading).getVisibility());
        tap(campaign, "Mitin");
        assertTrue(texts(next(root, ScheduleDetailActivity.class).getWindow().getDecorView())
                .contains("Acto de apertura con Carlos Ribera y todo el equipo."));
    }
}
