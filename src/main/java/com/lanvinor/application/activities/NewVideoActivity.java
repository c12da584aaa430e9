/*
 * Builds and sends a video submission form: six text fields plus two optional pictures, one for
 * the profile and one for the video, each taken from the gallery or the camera. A picture tap
 * opens PictureSelectDialogFragment with a base code. Its callback starts an activity whose
 * request code is that base plus a source offset, and onActivityResult decodes the code to store
 * the image string and show a preview. Submitting base64-encodes the chosen pictures and calls
 * ElectioneeringService.sendVideo. Its callbacks hide the loading indicator and show the outcome
 * in a dialog.
 */
package com.lanvinor.application.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvinor.application.R;
import com.lanvinor.application.dialogs.PictureSelectDialogFragment;
import com.lanvinor.application.dialogs.TextDialogFragment;
import com.lanvinor.application.fragments.views.RoundedImageView;
import com.lanvinor.application.model.Download;
import com.lanvinor.application.model.DownloadItem;
import com.lanvinor.application.model.Reason;
import com.lanvinor.application.model.Video;
import com.lanvinor.application.utils.Util;
import com.lanvinor.application.webservices.ElectioneeringService;

import components.ZappTypography.ZappEditText;
import components.ZappTypography.ZappTextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewVideoActivity extends BaseDeatilActivity implements ElectioneeringService.ElectioneeringServiceCallback, PictureSelectDialogFragment.PictureSelectedCallback
{
    private static final String TAG = NewVideoActivity.class.getSimpleName();

    /**
     * Bases that tell the two picture targets apart. Added to the gallery offset 1 or the camera
     * offset 2, they give 9 and 10 for the profile and 17 and 18 for the video, so all four
     * request codes are distinct.
     */
    private static final int BASE_SELECT_PROFILE = 8;
    private static final int BASE_SELECT_VIDEO = 16;

    private static int SELECT_FROM_GALLERY = 1;
    private static int SELECT_FROM_CAMERA = 2;

    private String currentPhotoPath;

    private RelativeLayout rlProfileImage;
    private RelativeLayout rlVideoImage;

    private ImageView ivVideoImage;

    private RoundedImageView ivProfileImage;

    private RelativeLayout rlUploadProfile;
    private RelativeLayout rlUploadVideo;

    private ZappTextView tvButton;

    private ZappEditText etName;
    private ZappEditText etLink;
    private ZappEditText etAge;
    private ZappEditText etFacebook;
    private ZappEditText etTwitter;
    private ZappEditText etPhrase;

    /**
     * An empty string means no picture is chosen. Gallery picks store a content URI string and
     * camera picks store currentPhotoPath. onClick uses emptiness both to skip encoding and to
     * choose between opening the picker and removing the picture.
     */
    private String imageProfile = "";
    private String imageVideo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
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

        // This activity is the click listener for all three views. Any other clicked view is
        // passed on to the base class's onClick.
        tvButton.setOnClickListener(this);
        rlUploadProfile.setOnClickListener(this);
        rlUploadVideo.setOnClickListener(this);

        // The pending camera file and its path are restored so that a camera result arriving after
        // the activity was recreated can still be read.
        if (savedInstanceState != null)
        {
            currentPhotoPath = savedInstanceState.getString("current_photo_path");
            photoFile = (File) savedInstanceState.getSerializable("photo_file");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("current_photo_path", currentPhotoPath);
        // photoFile is stored as a Serializable, and currentPhotoPath is stored alongside it.
        outState.putSerializable("photo_file", photoFile);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == tvButton.getId())
        {
            String link = etLink.getText().toString();
            String name = etName.getText().toString();
            String age = etAge.getText().toString();
            String facebook = etFacebook.getText().toString();
            String twitter = etTwitter.getText().toString();
            String phrase = etPhrase.getText().toString();

            // A picture is encoded only when one is chosen. An absent picture is sent as an empty
            // string.
            String imageVideo64 = imageVideo.isEmpty() ? "" : Util.getImageBase64(imageVideo);
            String imageProfile64 = imageProfile.isEmpty() ? "" : Util.getImageBase64(imageProfile);

            // Only link, name and age are required; Facebook, Twitter, phrase and both pictures
            // may be empty. The loading indicator is turned on after the request is issued, and
            // each service callback turns it off.
            if(!link.isEmpty() && !name.isEmpty() && !age.isEmpty())
            {
                ElectioneeringService service = new ElectioneeringService(this, this);
                service.sendVideo(name, link, age, facebook, twitter, phrase, imageVideo64,  imageProfile64);
                showLoading(true);
            }
            else
            {
                TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error), getString(R.string.incomplete_fields));
                dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
            }
        }
        else if (v.getId() == rlUploadProfile.getId())
        {
            // The area acts as a toggle. With no picture it opens the picker. With a picture it
            // clears the stored string and hides the preview, while the ImageView keeps its old
            // bitmap until a new pick replaces it.
            if(imageProfile.isEmpty())
            {
                PictureSelectDialogFragment dialog = PictureSelectDialogFragment.newInstance(this,BASE_SELECT_PROFILE);
                dialog.show(getSupportFragmentManager(), PictureSelectDialogFragment.DIALOG_TAG);
            }
            else
            {
                imageProfile = "";
                rlProfileImage.setVisibility(View.GONE);
            }

        }
        else if (v.getId() == rlUploadVideo.getId())
        {
            // Same toggle as the profile area, but the picker is given the video base, so results
            // come back as 17 or 18.
            if(imageVideo.isEmpty())
            {
                PictureSelectDialogFragment dialog = PictureSelectDialogFragment.newInstance(this,BASE_SELECT_VIDEO);
                dialog.show(getSupportFragmentManager(), PictureSelectDialogFragment.DIALOG_TAG);
            }
            else
            {
                imageVideo = "";
                rlVideoImage.setVisibility(View.GONE);
            }

        }
        else
        {
            super.onClick(v);
        }
    }

    @Override
    public void onSendVideoResult(int result, String message)
    {
        // Only status 200 gets the success title; any other code gets the error title. In both
        // cases the server's message is the dialog body.
        String title =  result == 200 ? "Formulario enviado" : getString(R.string.error);

        showLoading(false);
        TextDialogFragment dialog = TextDialogFragment.newInstance(title, message);
        dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
    }

    @Override
    public void onElectioneeringError(String message)
    {
        Log.w(TAG,"Error :" + message);
        showLoading(false);
        TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error), message);
        dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
    }

    @Override
    public void onCameraSelected(int base)
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can take a picture, the method returns without a dialog or any change of
        // state.
        if (intent.resolveActivity(getPackageManager()) != null)
        {
            try
            {
                // createImageFile also sets currentPhotoPath, so both fields name the same file.
                // If it throws, no camera is started and an error dialog is shown.
                photoFile = createImageFile();
            }
            catch (IOException e)
            {
                TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error), "No se ha podido acceder a la cámara");
                dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
                return;
            }

            // EXTRA_OUTPUT makes the camera write the full image into photoFile. That is why the
            // camera branches of onActivityResult read the stored file and path instead of the
            // result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // For example, a video pick gives 2 + 16 = 18.
            startActivityForResult(intent, SELECT_FROM_CAMERA + base);
        }

    }

    /**
     * The file the camera is writing to for the pending shot. It is saved and restored with the
     * instance state.
     */
    File photoFile;

    @Override
    public void onGallerySelected(int base)
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,"Seleccionar desde:"), SELECT_FROM_GALLERY + base);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results are ignored, so the previous picture, or the absence of one,
        // stays as it was.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == SELECT_FROM_GALLERY + BASE_SELECT_PROFILE)
            {
                // A gallery result carries the chosen item's URI in data, and its string form is
                // what is later encoded for upload.
                Uri selectedImageUri = data.getData();
                imageProfile = selectedImageUri.toString();
                ivProfileImage.setImageBitmap(Util.getGalleryBitmap(this,selectedImageUri));
                rlProfileImage.setVisibility(View.VISIBLE);
            }
            else if (requestCode == SELECT_FROM_GALLERY + BASE_SELECT_VIDEO)
            {
                Uri selectedImageUri = data.getData();
                imageVideo = selectedImageUri.toString();
                ivVideoImage.setImageBitmap(Util.getGalleryBitmap(this,selectedImageUri));
                rlVideoImage.setVisibility(View.VISIBLE);
            }
            else if (requestCode == SELECT_FROM_CAMERA + BASE_SELECT_PROFILE)
            {
                // The camera path was set when the capture started, so the result intent itself is
                // not read here.
                imageProfile = currentPhotoPath;
                ivProfileImage.setImageBitmap(Util.getCamBitmap(this, Uri.fromFile(photoFile)));
                rlProfileImage.setVisibility(View.VISIBLE);
            }
            else if (requestCode == SELECT_FROM_CAMERA + BASE_SELECT_VIDEO)
            {
                imageVideo = currentPhotoPath;
                ivVideoImage.setImageBitmap(Util.getCamBitmap(this, Uri.fromFile(photoFile)));
                rlVideoImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private File createImageFile() throws IOException
    {
        // The name is made unique to the second by the timestamp. createTempFile also adds its own
        // unique suffix, so two shots within one second still get separate files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        currentPhotoPath = "file://" + image.getAbsolutePath();
        return image;
    }

    @Override
    public void onReasonsResult(List<Reason> reasons)
    {
        showLoading(false);
    }

    @Override
    public void onDownloadsResult(List<Download> download)
    {
        showLoading(false);
    }

    @Override
    public void onDownloadItemsResult(List<DownloadItem> download)
    {
        showLoading(false);
    }

    @Override
    public void onVideosResult(List<Video> videos)
    {
        showLoading(false);
    }
}
