/*
 * Drives the team section through the UI: it opens "Mi Proyecto" > "Equipo" from the root
 * activity, waits for the list to hold two members, taps "Marta Gil" and checks her detail screen
 * for her role and dated career lines. The first test then opens her social links and checks both
 * the backend request and the rows. The second test runs the same path after recreateRoot() and
 * only checks that the links screen opens.
 */
package com.sellalia.application;

import static org.junit.Assert.*;

import android.widget.ListView;

import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.SocialLinksActivity;
import com.sellalia.application.activities.TeamDetailActivity;

import java.util.Arrays;

import org.junit.Test;

public class TeamTest extends AppTestBase {

    @Test
    public void teamMemberShowsProfileAndNetworks() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Mi Proyecto", "Equipo");
        ListView list = root.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);

        tap(list, "Marta Gil");
        TeamDetailActivity detail = next(root, TeamDetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Equipo", "Marta Gil", "Coordinadora de campaña", "2007 - Concejala de Hacienda", "2011 - Diputada regional")));

        detail.findViewById(R.id.tvSocial).performClick();
        SocialLinksActivity networks = next(detail, SocialLinksActivity.class);
        ListView links = networks.findViewById(R.id.listSocialLinks);
        waitFor(() -> links.getAdapter().getCount() == 2);
        // Only the path is compared, so the member id 2 must match the "person" value of her
        // entries in the backend's socials data, which is how the backend filters
        // /equipo/rrss/{id}.
        assertTrue(server.requests().contains("GET /api/equipo/rrss/2"));
        // Index 1 is the second of the two rows, so this also depends on the order of her social
        // entries in the backend data.
        assertTrue(texts(links.getAdapter().getView(1, null, links)).contains("LinkedIn"));
    }

    @Test
    public void teamListAndMemberSurviveARecreation() {
        selectMenu(startRoot(), "Mi Proyecto", "Equipo");
        // From here on, every view is looked up on the activity that recreateRoot() returns, not
        // on the one where the menu was selected.
        BaseRootActivity root = recreateRoot();
        ListView list = root.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);

        tap(list, "Marta Gil");
        TeamDetailActivity detail = nextRecreated(root, TeamDetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Equipo", "Marta Gil", "Coordinadora de campaña", "2007 - Concejala de Hacienda", "2011 - Diputada regional")));
        detail.findViewById(R.id.tvSocial).performClick();
        assertNotNull(next(detail, SocialLinksActivity.class));
    }
}
