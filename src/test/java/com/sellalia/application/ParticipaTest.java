/*
 * Tests the participation screens: the initiatives list and its detail, and polls. The helper
 * openPoll reaches a poll and checks both numbered questions with their options. The helper answer
 * clicks the first RadioButton with a given text, searching depth first. A complete poll must show
 * the completion dialog and be stored with question ids and option ids each joined by commas, in
 * the same order. A partly answered poll shows an error and sends nothing. The last test recreates
 * the root while each list is shown and expects it to load again with the loading layer hidden.
 */
package com.sellalia.application;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.IniciativeDetailActivity;
import com.sellalia.application.activities.PollActivity;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ParticipaTest extends AppTestBase {

    @Test
    public void supportingIniciativesListAndDetail() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Participa", "Apoya iniciativas");
        ListView list = root.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);

        tap(list, "Salvemos el tren de la Sierra");
        IniciativeDetailActivity detail = next(root, IniciativeDetailActivity.class);
        // A short idle lets the detail screen fill its views before its texts are read.
        idle(100);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Transporte",
                "Salvemos el tren de la Sierra", "Hasta 01/05/2015",
                "Recogida de firmas para mantener la línea de tren.", "Firmar")));
    }

    @Test
    public void answeringAPollCountsTheVote() {
        PollActivity poll = openPoll();
        answer(poll.findViewById(R.id.llQuestions), "Sanidad");
        answer(poll.findViewById(R.id.llQuestions), "Como voluntario");
        poll.findViewById(R.id.tvButton).performClick();
        // The dialog only appears after the server answers, so the test waits for it instead of a
        // fixed idle.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Encuesta completada"));
        // Votes are counted per option id, and each chosen option must have exactly one.
        assertEquals(1, server.votes("112"));
        assertEquals(1, server.votes("122"));
        JsonObject sent = server.stored("encuestas").get(0);
        // Both questions go in one request, and their ids line up with the options below: 11 with
        // 112 and 12 with 122.
        assertEquals("11,12", sent.get("poll_id").getAsString());
        assertEquals("112,122", sent.get("option").getAsString());
    }

    @Test
    public void aPollWithAnUnansweredQuestionIsNotSent() {
        PollActivity poll = openPoll();
        answer(poll.findViewById(R.id.llQuestions), "Con ideas");
        poll.findViewById(R.id.tvButton).performClick();
        // The error dialog needs no server round trip, so a fixed idle is enough.
        idle(500);

        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Debe completar toda la encuesta"));
        // No poll request must have been made at all.
        assertFalse(server.requests().contains("POST /api/encuestas"));
    }

    /** The initiatives and polls lists, recreated by a rotation while shown, load again. */
    @Test
    public void listsLoadAfterARotation() {
        selectMenu(startRoot(), "Participa", "Apoya iniciativas");
        BaseRootActivity iniciatives = recreateRoot();
        waitFor(() -> ((ListView) iniciatives.findViewById(R.id.list)).getAdapter().getCount() == 2);
        // Once the list has reloaded, the loading layer must be gone again.
        assertEquals(View.GONE, iniciatives.findViewById(R.id.rlLoading).getVisibility());

        selectMenu(iniciatives, "Participa", "Encuestas");
        BaseRootActivity polls = recreateRoot();
        waitFor(() -> ((ListView) polls.findViewById(R.id.list)).getAdapter().getCount() == 2);
        assertEquals(View.GONE, polls.findViewById(R.id.rlLoading).getVisibility());
    }

    private PollActivity openPoll() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Participa", "Encuestas");
        ListView list = root.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        tap(list, "¿Qué debe ser lo primero?");
        PollActivity poll = next(root, PollActivity.class);
        assertTrue(texts(poll.getWindow().getDecorView()).containsAll(Arrays.asList(
                "1. ¿Qué área es más urgente?", "Empleo", "Sanidad", "Educación",
                "2. ¿Cómo quieres participar?", "Con ideas", "Como voluntario")));
        return poll;
    }

    /** Checks the radio button with the given text. */
    private static boolean answer(View view, String option) {
        // The search stops at the first match, so an option text repeated later in the tree is not
        // clicked.
        if (view instanceof RadioButton && ((RadioButton) view).getText().toString().equals(option)) {
            view.performClick();
            return true;
        }
        // The instanceof test in the loop condition makes a view that is not a group fall through
        // to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (answer(((ViewGroup) view).getChildAt(i), option)) return true;
        return false;
    }
}
