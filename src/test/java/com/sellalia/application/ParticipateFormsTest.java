/*
 * Checks the participation forms on the root screen (volunteering, ideas, complaints, newsletter)
 * and the affiliate and sympathize forms in AffiliateActivity, all against the stub server. Each
 * form is filled with fill and sent with sendAccepted, which ticks the acceptance box first. The
 * JSON the server stored is then compared field by field. Field-check tests send invalid variants
 * in a fixed order and expect assertError to find the exact error dialog each time, ending with
 * assertNothingPosted. The first press is always made with the box unticked, so the conditions
 * error must win over field errors. Later plain clicks rely on the box ticked by an earlier
 * sendAccepted.
 */
package com.sellalia.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellalia.application.activities.AffiliateActivity;
import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.WebViewActivity;

import java.util.Arrays;

import org.junit.Test;

public class ParticipateFormsTest extends AppTestBase {

    /**
     * This message is compared exactly with the dialog's text.
     */
    private static final String NOT_ACCEPTED = "Debe aceptar las condiciones";

    @Test
    public void volunteeringIsSent() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Participa", "Voluntariado");
        // The optional fields are filled too, so the stored record must carry them.
        fill(root, R.id.etName, "Ana", R.id.etSurname, "Gil", R.id.etAge, "34", R.id.etEmail, "ana@correo.es",
                R.id.etPhone, "600111222", R.id.etTwitter, "anagil", R.id.etFacebook, "ana.gil");
        sendAccepted(root);
        // The dialog appears only once the server has answered, hence the wait.
        waitFor(() -> dialogTexts().contains("Formulario enviado"));
        assertTrue(dialogTexts().contains("Gracias por apuntarte como voluntario."));
        JsonObject sent = server.stored("voluntariado").get(0);
        assertEquals("Gil", sent.get("surname").getAsString());
        assertEquals("34", sent.get("age").getAsString());
        assertEquals("600111222", sent.get("phone").getAsString());
        assertEquals("anagil", sent.get("twitter").getAsString());
        assertEquals("ana.gil", sent.get("facebook").getAsString());
    }

    @Test
    public void volunteeringFieldChecks() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Participa", "Voluntariado");
        fill(root, R.id.etName, "Ana", R.id.etSurname, "Gil", R.id.etEmail, "ana@correo.es", R.id.etPhone, "600111222");
        // The box is still unticked, so the conditions error is expected even though every field
        // is valid.
        root.findViewById(R.id.tvButton).performClick();
        assertError(NOT_ACCEPTED);
        // With surname cleared and the box now ticked, the missing field is what gets reported.
        fill(root, R.id.etSurname, "");
        sendAccepted(root);
        assertError(root.getString(R.string.incomplete_fields));
        // An address with no @ fails the e-mail check.
        fill(root, R.id.etSurname, "Gil", R.id.etEmail, "ana.correo.es");
        root.findViewById(R.id.tvButton).performClick();
        assertError(root.getString(R.string.email_not_valid));
        // Ten digits fail the phone check, while the nine-digit number used elsewhere passes.
        fill(root, R.id.etEmail, "ana@correo.es", R.id.etPhone, "6001112223");
        root.findViewById(R.id.tvButton).performClick();
        assertError(root.getString(R.string.phone_not_valid));
        // None of the refused attempts may have reached the server.
        assertNothingPosted();
    }

    @Test
    public void conditionsLinkOpensTheConditionsPage() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Participa", "Voluntariado");
        root.findViewById(R.id.tvConditions).performClick();
        WebViewActivity page = next(root, WebViewActivity.class);
        assertEquals("Condiciones", ((TextView) page.findViewById(R.id.tvABTitle)).getText().toString());
        WebView web = page.findViewById(R.id.wvContent);
        // The conditions page URL is built on the server base and names the form kind.
        assertEquals(server.base() + "/api/participa/voluntariado/condiciones", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void ideaIsSent() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Participa", "Manda tus ideas");
        fill(root, R.id.etName, "Ana", R.id.etSurname, "Gil", R.id.etEmail, "ana@correo.es",
                R.id.etTwitter, "anagil", R.id.etIdeas, "Carril bici en el centro");
        sendAccepted(root);
        waitFor(() -> dialogTexts().contains("Formulario enviado"));
        assertTrue(dialogTexts().contains("Gracias por enviarnos tu idea."));
        JsonObject sent = server.stored("manda_ideas").get(0);
        assertEquals("Carril bici en el centro", sent.get("description").getAsString());
        assertEquals("ana@correo.es", sent.get("email").getAsString());
        assertEquals("anagil", sent.get("twitter").getAsString());
    }

    @Test
    public void ideaFieldChecksWithOptionalEmail() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Participa", "Manda tus ideas");
        // E-mail is left empty, which this form accepts, as the end of the test shows.
        fill(root, R.id.etName, "Ana", R.id.etSurname, "Gil", R.id.etIdeas, "Más árboles");
        root.findViewById(R.id.tvButton).performClick();
        assertError(NOT_ACCEPTED);
        fill(root, R.id.etIdeas, "");
        sendAccepted(root);
        assertError(root.getString(R.string.incomplete_fields));
        // An address ending at @ with no domain fails.
        fill(root, R.id.etIdeas, "Más árboles", R.id.etEmail, "ana@");
        root.findViewById(R.id.tvButton).performClick();
        assertError(root.getString(R.string.email_not_valid));
        assertNothingPosted();
        // Clearing the e-mail makes the form valid again, and the box is still ticked from the
        // earlier sendAccepted.
        fill(root, R.id.etEmail, "");
        root.findViewById(R.id.tvButton).performClick();
        waitFor(() -> server.stored("manda_ideas").size() == 1);
        // An omitted e-mail is stored as an empty string, not left out.
        assertEquals("", server.stored("manda_ideas").get(0).get("email").getAsString());
    }

    @Test
    public void complaintIsSentWithTheChosenCategory() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Participa", "Espacio denuncia");
        NumberPicker picker = root.findViewById(R.id.npFilter);
        // The categories arrive from the server, and the picker has no displayed values until
        // then.
        waitFor(() -> picker.getDisplayedValues() != null);
        TextView type = root.findViewById(R.id.tvComplaintType);
        type.performClick();
        assertTrue(root.findViewById(R.id.rlFilterPicker).isShown());
        // Value 1 shows "Educación" here, and the form later stores selector "2" for it.
        picker.setValue(1);
        root.findViewById(R.id.tvOk).performClick();
        assertEquals("Educación", type.getText().toString());
        fill(root, R.id.etName, "Ana", R.id.etSurname, "Gil", R.id.etEmail, "ana@correo.es",
                R.id.etComplaintDetail, "El colegio no tiene calefacción");
        sendAccepted(root);
        waitFor(() -> dialogTexts().contains("Formulario enviado"));
        assertTrue(dialogTexts().contains("Hemos recibido tu denuncia."));
        JsonObject sent = server.stored("espacio_denuncia").get(0);
        // The category is sent as the selector string, not as its label.
        assertEquals("2", sent.get("selector").getAsString());
        assertEquals("El colegio no tiene calefacción", sent.get("description").getAsString());
    }

    @Test
    public void complaintFieldChecks() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Participa", "Espacio denuncia");
        NumberPicker picker = root.findViewById(R.id.npFilter);
        // The detail field is never filled in this test, so only the e-mail changes decide which
        // error is shown.
        waitFor(() -> picker.getDisplayedValues() != null);
        fill(root, R.id.etName, "Ana", R.id.etSurname, "Gil", R.id.etEmail, "ana@correo.es");
        root.findViewById(R.id.tvButton).performClick();
        assertError(NOT_ACCEPTED);
        // An empty e-mail is reported as incomplete on this form.
        fill(root, R.id.etEmail, "");
        sendAccepted(root);
        assertError(root.getString(R.string.incomplete_fields));
        // An address with no dot after the @ fails the e-mail check.
        fill(root, R.id.etEmail, "ana@correo");
        root.findViewById(R.id.tvButton).performClick();
        assertError(root.getString(R.string.email_not_valid));
        assertNothingPosted();
    }

    @Test
    public void newsletterSubscription() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Participa", "Recibir boletín");
        fill(root, R.id.etEmail, "ana@correo.es");
        sendAccepted(root);
        waitFor(() -> dialogTexts().contains("Te has suscrito al boletín."));
        assertEquals("ana@correo.es", server.stored("boletin").get(0).get("email").getAsString());
    }

    @Test
    public void newsletterFieldChecks() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Participa", "Recibir boletín");
        // A single message covers an unticked box, a malformed address and an empty address.
        String refused = "Debe aceptar las condiciones, o indicar una dirección de correo correcta";
        fill(root, R.id.etEmail, "ana@correo.es");
        root.findViewById(R.id.tvButton).performClick();
        assertError(refused);
        fill(root, R.id.etEmail, "ana correo");
        sendAccepted(root);
        assertError(refused);
        fill(root, R.id.etEmail, "");
        // The box stays ticked, yet an empty address still gets the same refusal.
        root.findViewById(R.id.tvButton).performClick();
        assertError(refused);
        assertNothingPosted();
    }

    @Test
    public void affiliateAndSympathizeForms() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Participa", "Afíliate o Simpatiza");
        root.findViewById(R.id.tvAffiliate).performClick();
        AffiliateActivity affiliate = next(root, AffiliateActivity.class);
        assertTrue(texts(affiliate.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Afíliate", "Hazte afiliado", root.getString(R.string.affiliate_description))));
        fill(affiliate, R.id.etName, "Ana", R.id.etSurname, "Gil", R.id.etEmail, "ana@correo.es",
                R.id.etTwitter, "anagil", R.id.etPhone, "600111222", R.id.etAge, "34");
        sendAccepted(affiliate);
        waitFor(() -> dialogTexts().contains("Hemos recibido tu solicitud de afiliación."));
        assertTrue(dialogTexts().contains("Formulario enviado"));
        // The loading layer must be hidden again once the send has finished.
        assertEquals(View.GONE, affiliate.findViewById(R.id.rlLoading).getVisibility());
        JsonObject sent = server.stored("afiliate").get(0);
        assertEquals("34", sent.get("age").getAsString());
        assertEquals("600111222", sent.get("phone").getAsString());

        // The sympathize form is opened from the root screen, while the affiliate screen opened
        // earlier stays where it was.
        root.findViewById(R.id.tvSympathize).performClick();
        AffiliateActivity sympathize = next(root, AffiliateActivity.class);
        assertTrue(texts(sympathize.getWindow().getDecorView()).containsAll(Arrays.asList("Simpatiza", "Hazte simpatizante")));
        fill(sympathize, R.id.etName, "Luis", R.id.etSurname, "Sanz", R.id.etEmail, "luis@correo.es", R.id.etAge, "51");
        sendAccepted(sympathize);
        waitFor(() -> server.stored("simpatiza").size() == 1);
        assertEquals("Luis", server.stored("simpatiza").get(0).get("name").getAsString());
        // The sympathize send must not add a second affiliate record.
        assertEquals(1, server.stored("afiliate").size());

        // each form's link opens its own conditions
        for (AffiliateActivity form : Arrays.asList(affiliate, sympathize)) {
            form.findViewById(R.id.tvConditions).performClick();
            WebView web = next(form, WebViewActivity.class).findViewById(R.id.wvContent);
            // The form kind chosen from the screen decides which conditions path is expected.
            String kind = form == affiliate ? "afiliate" : "simpatiza";
            assertEquals(server.base() + "/api/participa/" + kind + "/condiciones", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void affiliateFieldChecks() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Participa", "Afíliate o Simpatiza");
        root.findViewById(R.id.tvAffiliate).performClick();
        AffiliateActivity form = next(root, AffiliateActivity.class);
        fill(form, R.id.etName, "Ana", R.id.etSurname, "Gil", R.id.etEmail, "ana@correo.es", R.id.etPhone, "600111222",
                R.id.etAge, "34");
        form.findViewById(R.id.tvButton).performClick();
        assertError(NOT_ACCEPTED);
        // Age is a required field on the affiliate form.
        fill(form, R.id.etAge, "");
        sendAccepted(form);
        assertError(form.getString(R.string.incomplete_fields));
        // An address with two @ signs fails the e-mail check.
        fill(form, R.id.etAge, "34", R.id.etEmail, "ana@correo@es");
        form.findViewById(R.id.tvButton).performClick();
        assertError(form.getString(R.string.email_not_valid));
        // Five digits fail the phone check.
        fill(form, R.id.etEmail, "ana@correo.es", R.id.etPhone, "60011");
        form.findViewById(R.id.tvButton).performClick();
        assertError(form.getString(R.string.phone_not_valid));
        assertNothingPosted();
    }

    /** Each form screen, recreated by a rotation while shown, still sends a valid form and reports the result. */
    @Test
    public void formsAreSentAfterARotation() {
        BaseRootActivity start = startRoot();
        selectMenu(start, "Participa", "Voluntariado");
        // The root is recreated while the form is shown, so it is filled and sent on the new
        // instance.
        BaseRootActivity volunteering = recreateRoot();
        fill(volunteering, R.id.etName, "Ana", R.id.etSurname, "Gil", R.id.etEmail, "ana@correo.es", R.id.etPhone, "600111222");
        sendAccepted(volunteering);
        waitFor(() -> dialogTexts().contains("Gracias por apuntarte como voluntario."));
        assertEquals(View.GONE, volunteering.findViewById(R.id.rlLoading).getVisibility());

        selectMenu(volunteering, "Participa", "Manda tus ideas");
        BaseRootActivity idea = recreateRoot();
        fill(idea, R.id.etName, "Ana", R.id.etSurname, "Gil", R.id.etIdeas, "Más árboles");
        sendAccepted(idea);
        waitFor(() -> dialogTexts().contains("Gracias por enviarnos tu idea."));
        assertEquals(View.GONE, idea.findViewById(R.id.rlLoading).getVisibility());

        selectMenu(idea, "Participa", "Espacio denuncia");
        BaseRootActivity complaint = recreateRoot();
        NumberPicker picker = complaint.findViewById(R.id.npFilter);
        waitFor(() -> picker.getDisplayedValues() != null);
        fill(complaint, R.id.etName, "Ana", R.id.etSurname, "Gil", R.id.etEmail, "ana@correo.es");
        sendAccepted(complaint);
        waitFor(() -> dialogTexts().contains("Hemos recibido tu denuncia."));
        assertEquals(View.GONE, complaint.findViewById(R.id.rlLoading).getVisibility());

        selectMenu(complaint, "Participa", "Recibir boletín");
        BaseRootActivity newsletter = recreateRoot();
        fill(newsletter, R.id.etEmail, "ana@correo.es");
        sendAccepted(newsletter);
        waitFor(() -> dialogTexts().contains("Te has suscrito al boletín."));
        assertEquals(View.GONE, newsletter.findViewById(R.id.rlLoading).getVisibility());
        // Exactly one record per form kind shows that no send was lost or repeated across the
        // recreations.
        for (String kind : Arrays.asList("voluntariado", "manda_ideas", "espacio_denuncia", "boletin"))
            assertEquals(kind, 1, server.stored(kind).size());
    }

    /** With no categories (their request failed) a complaint is refused as incomplete instead of sent. */
    @Test
    public void complaintWithoutCategoriesIsNotSent() {
        BaseRootActivity root = startRoot();
        // The request for categories is sent where it fails. The property is set only after the
        // root has started and is restored before the send, so a send that went through would
        // reach the stub and be caught below.
        System.setProperty("politica.server", "http://127.0.0.1:1");
        selectMenu(root, "Participa", "Espacio denuncia");
        // The loading layer must clear even after the failed category request.
        waitFor(() -> root.findViewById(R.id.rlLoading).getVisibility() == View.GONE);
        System.setProperty("politica.server", server.base());
        fill(root, R.id.etName, "Ana", R.id.etSurname, "Gil", R.id.etEmail, "ana@correo.es");
        sendAccepted(root);
        assertError(root.getString(R.string.incomplete_fields));
        assertNothingPosted();
    }

    /** Sets pairs of (EditText id, text). */
    private static void fill(Activity screen, Object... idsAndTexts) {
        // Arguments come in (id, text) pairs. An odd count throws ArrayIndexOutOfBoundsException,
        // and a wrong type throws ClassCastException.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * The box is ticked before the click, so the conditions check passes and only the field checks
     * decide.
     */
    private static void sendAccepted(Activity screen) {
        ((CheckBox) screen.findViewById(R.id.cbAccept)).setChecked(true);
        screen.findViewById(R.id.tvButton).performClick();
    }

    private static void assertError(String message) {
        // A short idle lets the dialog appear. The list must then be exactly the title, the
        // message and the button, in that order.
        idle(100);
        assertEquals(Arrays.asList("Error", message, "Aceptar"), dialogTexts());
    }

    private void assertNothingPosted() {
        idle(500);
        // Each request is also the failure message, so a failing assertion names the POST that was
        // made.
        for (String request : server.requests()) assertFalse(request, request.startsWith("POST /api/participa"));
    }
}
