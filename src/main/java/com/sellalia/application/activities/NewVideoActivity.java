/*
 * Collects a supporter's video submission (link, name, age, social handles, a phrase and two
 * optional pictures) and sends it through ElectioneeringService. Each picture slot is filled from
 * a PictureSelectDialogFragment choice, which starts either a gallery picker or the camera.
 * onActivityResult routes the returned image back to its slot by request code. Picture locations
 * are kept as URI strings in imageProfile and imageVideo, and onClick converts them only at send
 * time. The camera file's path is written by createImageFile before launch and saved across
 * recreation, because the result arrives later.
 */
package com.sellalia.application.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellalia.application.R;
import com.sellalia.application.dialogs.PictureSelectDialogFragment;
import com.sellalia.application.dialogs.TextDialogFragment;
import com.sellalia.application.fragments.views.RoundedImageView;
import com.sellalia.application.model.Download;
import com.sellalia.application.model.DownloadItem;
import com.sellalia.application.model.Reason;
import com.sellalia.application.model.Video;
import com.sellalia.application.utils.Util;
import com.sellalia.application.webservices.ElectioneeringService;

import components.ZappTypography.ZappEditText;
import components.ZappTypography.ZappTextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewVideoActivity extends BaseDeatilActivity implements ElectioneeringService.ElectioneeringServiceCallback,
        PictureSelectDialogFragment.PictureSelectedCallback {

    private static final String TAG = NewVideoActivity.class.getSimpleName();
    /**
     * Request codes are built as source plus slot, so these bases and the two sources below must
     * keep all four sums distinct: gallery 1 + profile 8 = 9, gallery 1 + video 16 = 17, camera 2
     * + profile 8 = 10, camera 2 + video 16 = 18.
     */
    private static final int BASE_SELECT_PROFILE = 8;
    private static final int BASE_SELECT_VIDEO = 16;
    private static int SELECT_FROM_GALLERY = 1;
    private static int SELECT_FROM_CAMERA = 2;

    private ZappTextView tvButton;
    private ImageView ivVideoImage;
    private RelativeLayout rlVideoImage;
    private RoundedImageView ivProfileImage;
    private RelativeLayout rlProfileImage;
    private RelativeLayout rlUploadProfile;
    private RelativeLayout rlUploadVideo;
    private ZappEditText etPhrase;
    private ZappEditText etTwitter;
    private ZappEditText etFacebook;
    private ZappEditText etAge;
    private ZappEditText etName;
    private ZappEditText etLink;

    private String currentPhotoPath;
    File photoFile;
    /**
     * These are the URI strings of the chosen pictures. An empty string means no picture, and both
     * the upload toggle and the send step test for that.
     */
    private String imageProfile = "";
    private String imageVideo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_video);
        setTitle(getString(R.string.supporting_videos));

        tvButton = (ZappTextView) findViewById(R.id.tvButton);
        rlVideoImage = (RelativeLayout) findViewById(R.id.rlVideoImage);
        ivVideoImage = (ImageView) findViewById(R.id.ivVideoImage);
        rlProfileImage = (RelativeLayout) findViewById(R.id.rlProfileImage);
        ivProfileImage = (RoundedImageView) findViewById(R.id.ivProfileImage);
        rlUploadProfile = (RelativeLayout) findViewById(R.id.rlUploadProfile);
        rlUploadVideo = (RelativeLayout) findViewById(R.id.rlUploadVideo);
        etPhrase = (ZappEditText) findViewById(R.id.etPhrase);
        etTwitter = (ZappEditText) findViewById(R.id.etTwitter);
        etFacebook = (ZappEditText) findViewById(R.id.etFacebook);
        etAge = (ZappEditText) findViewById(R.id.etAge);
        etName = (ZappEditText) findViewById(R.id.etName);
        etLink = (ZappEditText) findViewById(R.id.etLink);

        // The activity itself is the click listener, so onClick tells these three views apart by
        // id and passes any other click to the base class.
        tvButton.setOnClickListener(this);
        rlUploadProfile.setOnClickListener(this);
        rlUploadVideo.setOnClickListener(this);

        // The camera app may be open while this screen is recreated; its file comes back here.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("current_photo_path");
            photoFile = (File) savedInstanceState.getSerializable("photo_file");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are stored because the camera result can arrive after the activity was
        // rebuilt. They may be null if the camera was never opened.
        outState.putString("current_photo_path", currentPhotoPath);
        outState.putSerializable("photo_file", photoFile);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == tvButton.getId()) {
            String link = etLink.getText().toString();
            String name = etName.getText().toString();
            String age = etAge.getText().toString();
            String facebook = etFacebook.getText().toString();
            String twitter = etTwitter.getText().toString();
            String phrase = etPhrase.getText().toString();
            // Empty slots are sent as empty strings instead of being passed to
            // Util.getImageBase64.
            String imageVideo64 = imageVideo.isEmpty() ? "" : Util.getImageBase64(imageVideo);
            String imageProfile64 = imageProfile.isEmpty() ? "" : Util.getImageBase64(imageProfile);
            // Only link, name and age are required; the social fields, the phrase and both
            // pictures may be empty. Text made only of spaces counts as filled, since only isEmpty
            // is tested.
            if (!link.isEmpty() && !name.isEmpty() && !age.isEmpty()) {
                ElectioneeringService service = new ElectioneeringService(this, this);
                service.sendVideo(name, link, age, facebook, twitter, phrase, imageVideo64, imageProfile64);
                // The loader stays on until one of the service callbacks below clears it.
                showLoading(true);
            } else {
                TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error),
                        getString(R.string.incomplete_fields));
                dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
            }
        }
        else if (view.getId() == rlUploadProfile.getId()) {
            // The upload area works as a toggle. With no picture it opens the source chooser
            // tagged with the profile base; with a picture it discards it and hides the preview.
            if (imageProfile.isEmpty()) {
                PictureSelectDialogFragment dialog = PictureSelectDialogFragment.newInstance(this, BASE_SELECT_PROFILE);
                dialog.show(getSupportFragmentManager(), PictureSelectDialogFragment.DIALOG_TAG);
            } else {
                imageProfile = "";
                rlProfileImage.setVisibility(View.GONE);
            }
        }
        else if (view.getId() == rlUploadVideo.getId()) {
            if (imageVideo.isEmpty()) {
                PictureSelectDialogFragment dialog = PictureSelectDialogFragment.newInstance(this, BASE_SELECT_VIDEO);
                dialog.show(getSupportFragmentManager(), PictureSelectDialogFragment.DIALOG_TAG);
            } else {
                imageVideo = "";
                rlVideoImage.setVisibility(View.GONE);
            }
        }
        else {
            super.onClick(view);
        }

    }

    @Override
    public void onSendVideoResult(int code, String text) {
        // Only code 200 gets the success title. Any other code shows the returned text under the
        // error title.
        String title = (code == 200) ? "Formulario enviado" : getString(R.string.error);
        showLoading(false);
        TextDialogFragment dialog = TextDialogFragment.newInstance(title, text);
        dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
    }

    @Override
    public void onElectioneeringError(String error) {
        // The error is shown under the error title, as a refused send is.
        Log.w(TAG, "Error :" + error);
        showLoading(false);
        TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error), error);
        dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
    }

    @Override
    public void onCameraSelected(int code) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                // createImageFile also sets currentPhotoPath as a side effect, and
                // onActivityResult later stores that as the picture's location. If no camera app
                // resolves the intent, nothing happens and no dialog is shown.
                photoFile = createImageFile();
            } catch (IOException ex) {
                TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error), "No se ha podido acceder a la cámara");
                dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
                return;
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // The request code adds the slot base passed by the dialog; for example, 2 + 8 = 10
            // for a profile photo.
            startActivityForResult(takePictureIntent, SELECT_FROM_CAMERA + code);
        }
    }

    @Override
    public void onGallerySelected(int code) {
        Intent pickPhoto = new Intent();
        pickPhoto.setType("image/*");
        pickPhoto.setAction(Intent.ACTION_GET_CONTENT);
        // The request code is 1 plus the slot base, for example 17 for the video slot, and any
        // image type is accepted.
        startActivityForResult(Intent.createChooser(pickPhoto, "Seleccionar desde:"), SELECT_FROM_GALLERY + code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves both slots and their previews as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FROM_GALLERY + BASE_SELECT_PROFILE) {
                // Gallery picks keep the returned content URI string. Camera results instead use
                // the saved currentPhotoPath and decode the bitmap from photoFile.
                Uri selectedImageUri = data.getData();
                imageProfile = selectedImageUri.toString();
                ivProfileImage.setImageBitmap(Util.getGalleryBitmap(this, selectedImageUri));
                rlProfileImage.setVisibility(View.VISIBLE);
            }
            else if (requestCode == SELECT_FROM_GALLERY + BASE_SELECT_VIDEO) {
                Uri selectedImageUri = data.getData();
                imageVideo = selectedImageUri.toString();
                ivVideoImage.setImageBitmap(Util.getGalleryBitmap(this, selectedImageUri));
                rlVideoImage.setVisibility(View.VISIBLE);
            }
            else if (requestCode == SELECT_FROM_CAMERA + BASE_SELECT_PROFILE) {
                // This relies on currentPhotoPath and photoFile, set by createImageFile before
                // launch or restored in onCreate after recreation.
                imageProfile = currentPhotoPath;
                ivProfileImage.setImageBitmap(Util.getCamBitmap(this, Uri.fromFile(photoFile)));
                rlProfileImage.setVisibility(View.VISIBLE);
            }
            else if (requestCode == SELECT_FROM_CAMERA + BASE_SELECT_VIDEO) {
                imageVideo = currentPhotoPath;
                ivVideoImage.setImageBitmap(Util.getCamBitmap(this, Uri.fromFile(photoFile)));
                rlVideoImage.setVisibility(View.VISIBLE);
            }
        }
    }


    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // File.createTempFile inserts generated characters between this prefix and the ".jpg"
        // suffix, so two photos taken in the same second still get different names in the shared
        // public Pictures directory.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,  /* prefix */ ".jpg",         /* suffix */ storageDir      /* directory */);
        currentPhotoPath = "file://" + image.getAbsolutePath();
        return image;
    }

    @Override
    public void onReasonsResult(List<Reason> reasons) {
        // This screen only calls sendVideo, so these other service results just clear the loader.
        showLoading(false);
    }

    @Override
    public void onDownloadsResult(List<Download> downloads) {
        showLoading(false);
    }

    @Override
    public void onDownloadItemsResult(List<DownloadItem> download) {
        showLoading(false);
    }

    @Override
    public void onVideosResult(List<Video> videos) {
        showLoading(false);
    }
}
