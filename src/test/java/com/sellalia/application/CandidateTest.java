/*
 * Drives the candidate section under Robolectric: each test opens the candidate entry from the
 * root activity's menu, waits for its content to load into frmContent, then checks the visible
 * texts, the two-item multimedia pager and the four detail screens its rows open. The helpers open
 * and shown read back what a screen starts or displays. One test recreates the root activity to
 * check that the content and its click handlers come back after a configuration change.
 */
package com.sellalia.application;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.EducationActivity;
import com.sellalia.application.activities.LinksActivity;
import com.sellalia.application.activities.PersonalInfoActivity;
import com.sellalia.application.activities.SocialLinksActivity;

import java.util.List;

import org.junit.Test;

public class CandidateTest extends AppTestBase {

    /** Taps a row of a screen's list and returns the address of the ACTION_VIEW it starts. */
    private static String open(Activity screen, String row) {
        // The links screen and the social-networks screen both hold their rows in a list with this
        // same id, so one helper serves both; the row is picked by its label.
        tap((ListView) screen.findViewById(R.id.listSocialLinks), row);
        // Reads the intent the tap handed to the activity's shadow; the action check fails the
        // test if the row started anything other than a view of an address.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void candidateScreenSurvivesARecreation() {
        BaseRootActivity first = startRoot();
        selectMenu(first, "El Candidato", "Carlos Ribera");
        waitFor(() -> texts(first.findViewById(R.id.frmContent)).contains("Carlos Ribera"));
        // The short idle lets the loaded content settle, so the recreation starts from a fully
        // loaded screen.
        idle(100);

        BaseRootActivity root = recreateRoot();
        // Waiting on the last career line checks that the whole history list came back after the
        // recreation, not just the header.
        waitFor(() -> texts(root.findViewById(R.id.frmContent)).contains("2015 - Candidato a la Presidencia"));
        assertTrue(shown(root).containsAll(asList("El Candidato", "Carlos Ribera", "Candidato a la Presidencia Regional")));
        assertEquals(2, ((ViewPager) root.findViewById(R.id.vpMultimedia)).getAdapter().getCount());
        // Clicking a detail row on the recreated activity checks that its click handlers were set
        // up again, not only its texts.
        root.findViewById(R.id.tvEducation).performClick();
        assertTrue(shown(next(root, EducationActivity.class)).contains(
                "Ingeniero agrónomo por la Universidad Politécnica. Máster en Administración Pública."));
    }

    /**
     * Collects every text in the activity's window, header included; the second test compares it
     * as an exact list, so order and extra texts both matter.
     */
    private static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    @Test
    public void candidateScreenOpensPersonalInfoEducationLinksAndSocialNetworks() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "El Candidato", "Carlos Ribera");
        waitFor(() -> texts(root.findViewById(R.id.frmContent)).contains("Carlos Ribera"));
        idle(100);
        assertEquals(asList("El Candidato", "Carlos Ribera", "Candidato a la Presidencia Regional", "Trayectoria",
                "1995 - Concejal de Valdeluz", "2003 - Alcalde de Valdeluz", "2011 - Diputado regional",
                "2015 - Candidato a la Presidencia", "Datos personales", "Formación", "Enlaces", "Redes sociales"),
                shown(root));
        assertEquals(2, ((ViewPager) root.findViewById(R.id.vpMultimedia)).getAdapter().getCount());

        root.findViewById(R.id.tvPersonalInfo).performClick();
        assertEquals(asList("Datos personales", "Carlos Ribera", "3 de marzo de 1968",
                "Nacido en Valdeluz, casado y con dos hijos. Ingeniero agrónomo de profesión."),
                shown(next(root, PersonalInfoActivity.class)));

        root.findViewById(R.id.tvEducation).performClick();
        assertEquals(asList("Formación", "Carlos Ribera",
                "Ingeniero agrónomo por la Universidad Politécnica. Máster en Administración Pública."),
                shown(next(root, EducationActivity.class)));

        root.findViewById(R.id.tvLinks).performClick();
        LinksActivity links = next(root, LinksActivity.class);
        assertEquals(asList("Enlaces", "Carlos Ribera", "Web personal", "Blog"), shown(links));
        assertEquals("https://blog.partido.example/carlos", open(links, "Blog"));

        root.findViewById(R.id.tvSocial).performClick();
        SocialLinksActivity social = next(root, SocialLinksActivity.class);
        assertEquals(asList("Redes sociales", "Carlos Ribera", "Twitter", "Facebook"), shown(social));
        assertEquals("https://facebook.example/carlosribera", open(social, "Facebook"));
    }
}
