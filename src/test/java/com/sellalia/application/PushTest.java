/*
 * Tests push handling by broadcasting the GCM RECEIVE intent to the application and then checking
 * the shadow notification manager and the shown dialogs. A message that arrives with no activity
 * open, or while the activity is paused, becomes a notification. An open screen shows the message
 * in a dialog instead.
 */
package com.sellalia.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.dialogs.TextDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends AppTestBase {

    /**
     * The application context and its notification shadow are shared by the helper and both tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /** A GCM message as the system delivers it to the app. */
    private void push(String message) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // A null message leaves the extra out; this is how a message without text is sent.
        if (message != null) intent.putExtra("message", message);
        app.sendBroadcast(intent);
        // Idling lets the receiver run before the test checks its effects.
        idle(100);
    }

    /** A message shows notification 2387; in an open screen it shows a dialog with the message, which cancels the notification. */
    @Test
    public void messageNotifiesAndAnOpenScreenShowsIt() {
        push("Mitin esta tarde en Valdeluz");
        // With no activity started yet, the message text becomes the content of the app's push
        // notification.
        assertEquals("Mitin esta tarde en Valdeluz", shadowOf(notifications.getNotification(PoliticaApplication.ID_PUSH_NOTIFICATION)).getContentText());

        BaseRootActivity root = startRoot();
        push("Debate a las 21:00 en Radio Comarca");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Debate a las 21:00 en Radio Comarca"));
        assertNull(notifications.getNotification(PoliticaApplication.ID_PUSH_NOTIFICATION));
        // The dialog must belong to the TextDialogFragment found in the root's fragment manager
        // under DIALOG_TAG.
        assertSame(((TextDialogFragment) root.getSupportFragmentManager().findFragmentByTag(TextDialogFragment.DIALOG_TAG)).getDialog(), dialog);
    }

    /** A paused screen shows no dialog and leaves the notification; a message without text is ignored. */
    @Test
    public void pausedScreenAndEmptyMessage() {
        // setup() takes the activity through create and resume, so it counts as an open screen
        // until it is paused.
        ActivityController<BaseRootActivity> controller = Robolectric.buildActivity(BaseRootActivity.class).setup();
        idle(100);
        push(null);
        // No notification of any id exists after the message without text.
        assertEquals(0, notifications.size());

        controller.pause();
        push("Cierre de campaña el viernes");
        assertNotNull(notifications.getNotification(PoliticaApplication.ID_PUSH_NOTIFICATION));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
