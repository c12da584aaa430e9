/*
 * Exercises the contact form reachable from two menu entries, checking what the test server stores
 * and which dialog the app shows. The send helper fills the four fields and presses the button.
 * Each test then waits for a dialog, the stored entries or the hidden loading overlay. Bad input
 * must stop the form before any POST reaches the server, and a rotation or a failing address must
 * still end with the overlay hidden.
 */
package com.sellalia.application;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sellalia.application.activities.BaseRootActivity;

import org.junit.Test;

public class ContactTest extends AppTestBase {

    @Test
    public void bothContactEntriesSendTheForm() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Contacto");
        assertTrue(texts(root.findViewById(R.id.frmContent)).contains(root.getString(R.string.contact_description)));
        send(root, "Ana", "600111222", "ana@correo.es", "Más autobuses");
        waitFor(() -> dialogTexts().contains("Formulario enviado"));
        assertTrue(dialogTexts().contains("Gracias por tu mensaje. Te responderemos lo antes posible."));
        // The loading overlay must be hidden again once the reply has come, or the form would stay
        // covered after a successful send.
        assertEquals(View.GONE, root.findViewById(R.id.rlLoading).getVisibility());
        JsonObject sent = server.stored("contacto").get(0);
        assertEquals("Ana", sent.get("name").getAsString());
        assertEquals("600111222", sent.get("phone").getAsString());
        assertEquals("ana@correo.es", sent.get("email").getAsString());
        assertEquals("Más autobuses", sent.get("description").getAsString());

        // The second entry opens the same form with a different header; its message lands in the
        // same contacto store, so it is read back at index 1, after the first.
        selectMenu(root, "El Candidato", "Tomás te escucha");
        assertTrue(texts(root.findViewById(R.id.frmContent)).contains(root.getString(R.string.contact_description_juanma)));
        send(root, "Luis", "611222333", "luis@correo.es", "Arreglad la plaza");
        waitFor(() -> server.stored("contacto").size() == 2);
        assertEquals("Arreglad la plaza", server.stored("contacto").get(1).get("description").getAsString());
    }

    @Test
    public void badFieldsAreRefusedBeforeSending() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Contacto");
        // Each bad input is tried alone: an empty description, an email with no domain suffix,
        // then a phone of eight digits instead of the nine used elsewhere.
        send(root, "Ana", "600111222", "ana@correo.es", "");
        assertTrue(dialogTexts().contains(root.getString(R.string.incomplete_fields)));
        send(root, "Ana", "600111222", "ana@correo", "Hola");
        assertTrue(dialogTexts().contains(root.getString(R.string.email_not_valid)));
        send(root, "Ana", "60011122", "ana@correo.es", "Hola");
        assertTrue(dialogTexts().contains(root.getString(R.string.phone_not_valid)));
        // The pause gives any request that slipped through time to arrive before the log is
        // checked for a POST.
        idle(500);
        assertFalse(server.requests().contains("POST /api/contacto"));
    }

    /** The candidate's contact screen, recreated by a rotation, keeps its header and still sends the form. */
    @Test
    public void contactIsSentAfterARotation() {
        selectMenu(startRoot(), "El Candidato", "Tomás te escucha");
        BaseRootActivity root = recreateRoot();
        assertTrue(texts(root.findViewById(R.id.frmContent)).contains(root.getString(R.string.contact_description_juanma)));
        send(root, "Luis", "611222333", "luis@correo.es", "Arreglad la plaza");
        waitFor(() -> dialogTexts().contains("Formulario enviado"));
        assertEquals(View.GONE, root.findViewById(R.id.rlLoading).getVisibility());
        assertEquals("Arreglad la plaza", server.stored("contacto").get(0).get("description").getAsString());
    }

    /** A send that fails shows the error, so the user knows the form was not sent. */
    @Test
    public void aFailedSendShowsTheError() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "Contacto");
        // Set after the menu has loaded the form, this points the send at a local port where the
        // test expects the connection to fail; the assertions rely on the app reading the property
        // when it sends.
        System.setProperty("politica.server", "http://127.0.0.1:1");
        send(root, "Ana", "600111222", "ana@correo.es", "Más autobuses");
        waitFor(() -> root.findViewById(R.id.rlLoading).getVisibility() == View.GONE);
        idle(100);
        assertTrue(dialogTexts().contains("Error"));
        assertTrue(server.stored("contacto").isEmpty());
    }

    private static void send(BaseRootActivity root, String name, String phone, String email, String description) {
        ((EditText) root.findViewById(R.id.etName)).setText(name);
        ((EditText) root.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) root.findViewById(R.id.etEmail)).setText(email);
        ((EditText) root.findViewById(R.id.etDescription)).setText(description);
        root.findViewById(R.id.tvButton).performClick();
        // The short idle lets a validation dialog appear or the request start before the caller
        // checks the outcome.
        idle(100);
    }
}
