/*
 * Drives the campaign screens under "La Campaña" through Robolectric: the reasons list, the
 * support-video list with its NewVideoActivity form, and the downloads list with its search. Each
 * test opens a screen with the AppTestBase helpers and waits for the list to fill from the
 * per-test server. It then taps views and checks either the texts shown or what server.stored and
 * server.requests recorded. Pictures reach the form through the Gallery content provider, or, on
 * the camera path, through Media registered under MediaStore.AUTHORITY.
 */
package com.sellalia.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.DownloadActivity;
import com.sellalia.application.activities.NewVideoActivity;
import com.sellalia.application.dialogs.PictureSelectDialogFragment;
import com.sellalia.application.dialogs.TextDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class CampaignTest extends AppTestBase {

    @Test
    public void reasonsAlternateRowLayouts() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "La Campaña", "Razones para votar");
        ListView list = root.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);

        // Rows at even and odd positions use different layouts: the image is the first child of
        // the even row and the last child of the odd one.
        ViewGroup pair = (ViewGroup) list.getAdapter().getView(0, null, list);
        ViewGroup odd = (ViewGroup) list.getAdapter().getView(1, null, list);
        assertEquals(Arrays.asList("Por el empleo", "Porque tiene un plan realista para crear trabajo."), texts(pair));
        assertEquals(Arrays.asList("Por la educación", "Porque defiende una escuela pública de calidad."), texts(odd));
        assertTrue(pair.getChildAt(0) instanceof ImageView);
        assertTrue(odd.getChildAt(odd.getChildCount() - 1) instanceof ImageView);
    }

    @Test
    public void sendingASupportVideoAddsItToTheList() throws Exception {
        BaseRootActivity root = startRoot();
        selectMenu(root, "La Campaña", "Vídeos de campaña");
        ListView list = root.findViewById(R.id.list);
        // The server starts with two videos, and sending one below raises the count to three.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View option = root.findViewById(R.id.ivABOption);
        assertEquals(View.VISIBLE, option.getVisibility());

        // The action-bar option button, visible only on this list, opens the new-video form.
        option.performClick();
        NewVideoActivity form = next(root, NewVideoActivity.class);
        fill(form, "https://video.example/watch/lucia", "Lucía Pérez", "29", "lucia.perez", "@luciaperez", "Por el futuro");
        // Tapping the profile picture area shows PictureSelectDialogFragment; the idle lets its
        // fragment transaction run so findFragmentByTag finds it.
        form.findViewById(R.id.rlUploadProfile).performClick();
        idle(100);
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(PictureSelectDialogFragment.DIALOG_TAG);
        picker.getView().findViewById(R.id.tvGallery).performClick();
        // Choosing the gallery starts an activity for result, which receiveResult answers with a
        // content URI that Gallery serves.
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(pictureUri(form, "picture.png")));
        // The profile preview appears only once the picked picture has been loaded.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rlProfileImage).getVisibility());

        form.findViewById(R.id.tvButton).performClick();
        assertTrue(dialog(form).contains("Formulario enviado"));
        // The first record stored under videos_apoyo is the posted form, and a non-empty
        // imageprofile shows the picture was sent with it.
        JsonObject sent = server.stored("videos_apoyo").get(0);
        assertEquals("Lucía Pérez", sent.get("name").getAsString());
        assertEquals("https://video.example/watch/lucia", sent.get("video").getAsString());
        assertFalse(sent.get("imageprofile").getAsString().isEmpty());

        form.finish();
        // Going to another entry and back makes the videos screen fetch again; the new video is
        // listed first, showing its name, age and phrase.
        selectMenu(root, "La Campaña", "Razones para votar");
        selectMenu(root, "La Campaña", "Vídeos de campaña");
        ListView again = root.findViewById(R.id.list);
        waitFor(() -> again.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("Lucía Pérez", "29", "Por el futuro"), texts(again.getAdapter().getView(0, null, again)));
    }

    @Test
    public void aVideoWithoutItsRequiredFieldsIsNotSent() {
        NewVideoActivity form = Robolectric.buildActivity(NewVideoActivity.class).setup().get();
        // With the name empty, the form shows the validation message and makes no POST to the
        // videos URL.
        fill(form, "https://video.example/watch/x", "", "40", "", "", "");
        form.findViewById(R.id.tvButton).performClick();
        assertTrue(dialog(form).contains("Debe rellenar todos los campos"));
        assertFalse(server.requests().contains("POST /api/la_campanna/videos_apoyo"));

        // Only the link, name and age are given here and the form is still stored, so facebook,
        // twitter and phrase are not required.
        fill(form, "https://video.example/watch/x", "Rosa", "40", "", "", "");
        form.findViewById(R.id.tvButton).performClick();
        waitFor(() -> server.stored("videos_apoyo").size() == 1);
    }

    @Test
    public void theVideoFormKeepsItsDialogsAndCameraPictureWhenRecreated() throws Exception {
        ActivityController<NewVideoActivity> controller = Robolectric.buildActivity(NewVideoActivity.class).setup();
        // Sending the empty form raises the error dialog, and after recreation the same message
        // must still be shown.
        controller.get().findViewById(R.id.tvButton).performClick();
        controller.recreate();
        assertTrue(dialog(controller.get()).contains("Debe rellenar todos los campos"));

        controller.get().findViewById(R.id.rlUploadProfile).performClick();
        idle(100);
        // The picture dialog is open during this recreation, and it must be restored under the
        // same tag in the new instance.
        controller.recreate();
        NewVideoActivity form = controller.get();
        // Registers an activity for ACTION_IMAGE_CAPTURE so the camera intent resolves and the
        // form can start it.
        ComponentName camera = new ComponentName("camera.test", "camera.test.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(form.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(form.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // The public Pictures directory and the Media provider must exist before the camera choice
        // is tapped.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(PictureSelectDialogFragment.DIALOG_TAG);
        picker.getView().findViewById(R.id.tvCamera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull(shot);

        // the screen is recreated while the camera app is open, then the camera answers
        controller.recreate();
        // The capture intent names its output file in EXTRA_OUTPUT, and the test writes a 16 by 16
        // JPEG there itself.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        form = controller.get();
        // The result reaches the recreated instance with null data, as from a camera given
        // EXTRA_OUTPUT, so the form must keep the output path across recreation to show the
        // preview.
        shadowOf(form).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, form.findViewById(R.id.rlProfileImage).getVisibility());
        fill(form, "https://video.example/watch/x", "Rosa", "40", "", "", "");
        form.findViewById(R.id.tvButton).performClick();
        waitFor(() -> server.stored("videos_apoyo").size() == 1);
        assertFalse(server.stored("videos_apoyo").get(0).get("imageprofile").getAsString().isEmpty());
    }

    @Test
    public void aPictureThatNoLongerLoadsIsLeftOutOfTheVideo() throws Exception {
        NewVideoActivity form = Robolectric.buildActivity(NewVideoActivity.class).setup().get();
        fill(form, "https://video.example/watch/x", "Rosa", "40", "", "", "");
        form.findViewById(R.id.rlUploadVideo).performClick();
        idle(100);
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(PictureSelectDialogFragment.DIALOG_TAG);
        picker.getView().findViewById(R.id.tvGallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(pictureUri(form, "gone.png")));
        // Deleting the cached file after picking means the URI no longer opens; the form still
        // sends, with imagevideo as the empty string.
        assertTrue(new File(form.getCacheDir(), "gone.png").delete());

        form.findViewById(R.id.tvButton).performClick();
        waitFor(() -> server.stored("videos_apoyo").size() == 1);
        assertEquals("", server.stored("videos_apoyo").get(0).get("imagevideo").getAsString());
    }

    @Test
    public void downloadsGoThroughTheDownloadManager() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "La Campaña", "Descargas");
        ListView list = root.findViewById(R.id.listDownloads);
        waitFor(() -> list.getAdapter().getCount() == 2);

        // Tapping a category opens DownloadActivity, which lists the files of that category.
        tap(list, "Programa electoral");
        DownloadActivity files = next(root, DownloadActivity.class);
        ListView items = files.findViewById(R.id.listDownloads);
        waitFor(() -> items.getAdapter().getCount() == 2);
        tap(items, "Programa completo");
        idle(300);

        DownloadManager manager = (DownloadManager) files.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is queued; its URI is the server base plus the file path, and its
        // title is the row's text.
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(Uri.parse(server.base() + "/files/programa.txt"), shadowOf(request).getUri());
        assertEquals("Programa completo", shadowOf(request).getTitle().toString());
    }

    @Test
    public void downloadSearchFiltersByTitle() {
        BaseRootActivity root = startRoot();
        selectMenu(root, "La Campaña", "Descargas");
        ListView list = root.findViewById(R.id.listDownloads);
        waitFor(() -> list.getAdapter().getCount() == 2);
        EditText search = root.findViewById(R.id.etSearch);

        // The upper-case "CARTEL" still finds "Carteles de campaña", so matching ignores case; the
        // search runs on IME_ACTION_SEARCH, and empty text brings back both rows.
        search.setText("CARTEL");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Carteles de campaña"), texts(list.getAdapter().getView(0, null, list)));
        assertEquals(1, list.getAdapter().getCount());

        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void reasonsVideosAndDownloadsSurviveARecreation() {
        BaseRootActivity root = startRoot();
        // Each pair is a menu entry and the row count it must show again after recreation; the
        // root variable takes the recreated instance every time.
        for (String[] screen : new String[][] {{"Razones para votar", "3"}, {"Vídeos de campaña", "2"}, {"Descargas", "2"}}) {
            selectMenu(root, "La Campaña", screen[0]);
            root = recreateRoot();
            ListView list = root.findViewById(screen[0].equals("Descargas") ? R.id.listDownloads : R.id.list);
            waitFor(() -> list.getAdapter().getCount() == Integer.parseInt(screen[1]));
            assertEquals(View.GONE, root.findViewById(R.id.rlLoading).getVisibility());
        }
        // Search still filters on the downloads screen restored by the last recreation.
        EditText search = root.findViewById(R.id.etSearch);
        search.setText("CARTEL");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, ((ListView) root.findViewById(R.id.listDownloads)).getAdapter().getCount());
    }

    /** The texts of the message dialog the screen shows, once it shows one. */
    private static List<String> dialog(FragmentActivity screen) {
        FragmentManager fragments = screen.getSupportFragmentManager();
        // The dialog is added as a fragment after the click, so the helper waits for the tag
        // before reading the dialog window's texts.
        waitFor(() -> fragments.findFragmentByTag(TextDialogFragment.DIALOG_TAG) != null);
        return texts(((DialogFragment) fragments.findFragmentByTag(TextDialogFragment.DIALOG_TAG)).getDialog().getWindow().getDecorView());
    }

    private static void fill(Activity form, String link, String name, String age, String facebook, String twitter, String phrase) {
        // The ids and values are parallel arrays in the parameter order, so position i fills field
        // i.
        int[] ids = {R.id.etLink, R.id.etName, R.id.etAge, R.id.etFacebook, R.id.etTwitter, R.id.etPhrase};
        String[] values = {link, name, age, facebook, twitter, phrase};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
    }

    /** A small picture, served as a gallery app serves one: through a content provider. */
    private static Uri pictureUri(Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers Gallery under the authority gallery.test; the URI's last segment is the file
        // name, which openFile looks up in the cache directory.
        Robolectric.buildContentProvider(Gallery.class).create("gallery.test");
        return Uri.parse("content://gallery.test/" + file.getName());
    }

    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets a single row with orientation 0, whatever the URI.
            MatrixCursor cursor = new MatrixCursor(new String[]{"orientation"});
            cursor.addRow(new Object[]{0});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the named cache file read-only, so the form can only read the picture.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Insert, delete and update change nothing and report null or zero.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The media scanner, which the system asks about a camera's output file: it keeps the file. */
    public static class Media extends Gallery {
        /**
         * Answers every call with a Bundle whose EXTRA_STREAM is the file URI of the path passed
         * as arg, so the camera output file is kept where it was written.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }
}
