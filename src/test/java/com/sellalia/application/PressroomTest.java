/*
 * Robolectric tests that drive the press-room section of the root activity against the test
 * server. They cover logging in, the home content, the note, video and audio lists, reuse of a
 * stored session, a new login after a session expires, activity recreation and validation of the
 * login form. The three helpers at the end each wrap one step: login fills and submits the form,
 * dialogText reads the dialog it raised, and openList opens a list screen and waits for its rows.
 * Counting the login POSTs in server.requests() shows how often the app really logged in.
 */
package com.sellalia.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.PressroomDetailActivity;
import com.sellalia.application.activities.PressroomListActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PressroomTest extends AppTestBase {

    @Test
    public void loginShowsHomeListsAndNoteDetail() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Sala de Prensa");
        login(root, "prensa", "prensa2015");
        // The home loads asynchronously, so the first name is polled for; the second is checked
        // only after that.
        waitFor(() -> texts(root.findViewById(R.id.frmContent)).contains("Lucía Ortega"));
        assertTrue(texts(root.findViewById(R.id.frmContent)).contains("Diario Regional"));

        PressroomListActivity notes = openList(root, R.id.tvPressRelease);
        // The subtitle is read only after openList has seen rows, so the count reflects loaded
        // data.
        assertTrue(texts(notes.findViewById(R.id.tvSubtitle)).contains("2 notas"));
        tap(notes.findViewById(R.id.list), "Ribera presenta su candidatura");
        PressroomDetailActivity detail = next(notes, PressroomDetailActivity.class);
        idle(100);
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Nota de prensa sobre la presentación oficial de la candidatura."));
        assertTrue(shown.contains("05/05/2015"));

        PressroomListActivity videos = openList(root, R.id.tvVideo);
        tap(videos.findViewById(R.id.list), "Declaraciones tras el mitin");
        // Videos and audio open no detail screen; tapping a row starts an ACTION_VIEW intent for
        // the file's URL on the test server.
        Intent view = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.base() + "/files/video-211.txt", view.getDataString());

        PressroomListActivity audio = openList(root, R.id.tvAudio);
        tap(audio.findViewById(R.id.list), "Entrevista en Radio Comarca");
        assertEquals(server.base() + "/files/audio-222.txt", shadowOf(audio).getNextStartedActivity().getDataString());
        // A single login over the whole test shows that every later list call reused the first
        // session.
        assertEquals(1, Collections.frequency(server.requests(), "POST /identidad/user/login"));
    }

    @Test
    public void storedSessionGoesToHomeAndAnExpiredOneLogsInAgain() {
        BaseRootActivity first = startRoot();
        selectMenu(first, "Sala de Prensa");
        login(first, "radio", "radio2015");
        waitFor(() -> texts(first.findViewById(R.id.frmContent)).contains("Andrés Molina"));

        // A fresh root reaches the home without a login, so the session outlives the activity that
        // created it.
        BaseRootActivity second = startRoot();
        selectMenu(second, "Sala de Prensa");
        assertTrue(texts(second.findViewById(R.id.frmContent)).contains("Radio Comarca"));

        // After sessions expire, the audio list still loads; the second login POST shows the app
        // logged in again once with the stored user.
        server.expireSessions();
        PressroomListActivity audio = openList(second, R.id.tvAudio);
        assertTrue(texts(audio.findViewById(R.id.list)).contains("Corte de voz: empleo"));
        assertEquals(2, Collections.frequency(server.requests(), "POST /identidad/user/login"));
    }

    @Test
    public void loginAndHomeSurviveARecreation() {
        selectMenu(startRoot(), "Sala de Prensa");
        // The recreation happens before login, so the login form must be rebuilt with the section
        // still selected.
        BaseRootActivity root = recreateRoot();
        login(root, "prensa", "prensa2015");
        waitFor(() -> texts(root.findViewById(R.id.frmContent)).contains("Lucía Ortega"));

        BaseRootActivity again = recreateRoot();
        assertTrue(texts(again.findViewById(R.id.frmContent)).contains("Lucía Ortega"));
        // Clicking ivABOption brings back the access screen.
        again.findViewById(R.id.ivABOption).performClick();
        idle(100);
        assertTrue(texts(again.findViewById(R.id.frmContent)).contains("Acceso a la sala de prensa"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServerError() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Sala de Prensa");
        // An empty user and an empty password each raise the incomplete_fields_ dialog, and no
        // token request reaches the server.
        login(root, "", "prensa2015");
        assertEquals(root.getString(R.string.incomplete_fields_), dialogText());
        login(root, "prensa", "");
        assertEquals(root.getString(R.string.incomplete_fields_), dialogText());
        assertFalse(server.requests().contains("GET /services/session/token"));

        // A wrong password shows the server's message in a dialog and leaves the access form in
        // place.
        login(root, "prensa", "mal");
        waitFor(() -> "Usuario o contraseña incorrectos".equals(dialogText()));
        assertTrue(texts(root.findViewById(R.id.frmContent)).contains("Acceso a la sala de prensa"));
    }

    private static void login(BaseRootActivity root, String user, String password) {
        // Resetting here lets dialogText see only a dialog raised by this attempt.
        ShadowDialog.reset();
        ((EditText) root.findViewById(R.id.etUser)).setText(user);
        ((EditText) root.findViewById(R.id.etPassword)).setText(password);
        root.findViewById(R.id.tvButton).performClick();
        idle(100);
    }

    private static String dialogText() {
        List<String> texts = dialogTexts();
        // The message is taken as the second text found in the dialog; with no dialog the result
        // is null.
        return texts.isEmpty() ? null : texts.get(1);
    }

    private PressroomListActivity openList(BaseRootActivity root, int entry) {
        root.findViewById(entry).performClick();
        PressroomListActivity list = next(root, PressroomListActivity.class);
        ListView rows = list.findViewById(R.id.list);
        // Callers tap or read rows right away, so this waits until the adapter holds at least one.
        waitFor(() -> rows.getAdapter().getCount() > 0);
        return list;
    }
}
