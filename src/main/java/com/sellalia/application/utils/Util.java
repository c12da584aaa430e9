/*
 * Static helpers for the app's screens, with no state between calls. They decode picked or
 * captured images into upright bitmaps, resolve a content URI to a file path, encode an image as
 * Base64 and pad numbers to two digits. Others convert dp to pixels, switch fonts across a view
 * tree and start a system download. The camera and string-URI image readers share exifToDegrees to
 * turn an EXIF orientation tag into degrees, and getGalleryBitmap relies on getPath on systems
 * older than KitKat.
 */
package com.sellalia.application.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellalia.application.R;

import components.ZappTypography.ZappTextView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Util {

    /**
     * Parses the string as a URI, finds a file path through the content resolver, decodes a
     * subsampled bitmap and turns it by its EXIF orientation, for example a 90 degree turn for
     * ORIENTATION_ROTATE_90.
     */
    public static Bitmap getRotatedBitmap (Context context, String selectedImage) {
        Uri uri = Uri.parse(selectedImage);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String filePath = null;

        if (cursor == null) { // no content provider row, use the uri path directly
            filePath = uri.getPath();
        } else {
            // Only the first row is used: the DATA column gives the file path when found,
            // otherwise the URI text itself is tried as a path.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (idx > 0) { //column file
                filePath = cursor.getString(idx);
            } else {
                filePath = uri.toString();
            }
            cursor.close();
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Asks the decoder to subsample so a large photo needs less memory than full size.
        bounds.inSampleSize = 3;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, bounds);

        ExifInterface exif = null;
        try {
            // If EXIF can't be read the orientation falls back to normal, which means no turn.
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = exif != null
                ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                : ExifInterface.ORIENTATION_NORMAL;
        int rotationAngle = exifToDegrees(orientation);

        Matrix matrix = new Matrix();
        if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
            matrix.preRotate(rotationAngle);
        }

        // For 90 or 270 degrees the output's width and height are swapped. Returns null when the
        // file could not be decoded.
        Bitmap adjustedBitmap = null;
        if (bitmap != null)
            adjustedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return adjustedBitmap;
    }

    /**
     * Decodes a gallery image and turns it by the MediaStore ORIENTATION column, which already
     * holds degrees such as 90, instead of reading EXIF. Before KitKat the bitmap comes from the
     * file path found by getPath; from KitKat on it is read through a file descriptor from the
     * content resolver, so no file path is needed.
     */
    public static Bitmap getGalleryBitmap (Context context, Uri uri) {

        Bitmap rawImagen = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 3;

        String idProjection = MediaStore.Images.ImageColumns.ORIENTATION;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{idProjection}, null, null, null);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            rawImagen = BitmapFactory.decodeFile(getPath(context, uri), options);
        } else {
            try {
                ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                rawImagen = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
                // Closes the descriptor once decoding is done; a failure to open is only logged
                // and leaves the bitmap null.
                parcelFileDescriptor.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        float rotationAngle = -1f;

        if (cursor.moveToFirst()) {
            rotationAngle = cursor.getInt(0);
        }
        cursor.close();

        Matrix matrix = new Matrix();
        // A zero angle leaves the matrix as identity, so the copy below is not turned.
        if (rotationAngle != 0f) {
            matrix.preRotate(rotationAngle);
        }

        Bitmap adjustedBitmap = null;

        if (rawImagen != null)
            adjustedBitmap = Bitmap.createBitmap(rawImagen, 0, 0, rawImagen.getWidth(), rawImagen.getHeight(), matrix, true);

        return adjustedBitmap;
    }

    /**
     * Uses the same path lookup, subsampled decode and EXIF-based turn as getRotatedBitmap, but
     * takes an already parsed Uri.
     */
    public static Bitmap getCamBitmap(Context context, Uri contentURI) {

        Cursor cursor = context.getContentResolver().query(contentURI, null, null, null, null);
        String filePath = null;

        if (cursor == null) { // no content provider row, use the uri path directly
            filePath = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (idx > 0) { //column file
                filePath = cursor.getString(idx);
            } else {
                filePath = contentURI.toString();
            }
            cursor.close();
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inSampleSize = 3;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, bounds);

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = exif != null
                ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                : ExifInterface.ORIENTATION_NORMAL;
        int rotationAngle = exifToDegrees(orientation);

        Matrix matrix = new Matrix();
        if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
            matrix.preRotate(rotationAngle);
        }

        Bitmap adjustedBitmap = null;
        if (bitmap != null)
            adjustedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return adjustedBitmap;
    }

    /**
     * Reads the MediaStore DATA column through Activity.managedQuery, so the context must be an
     * Activity or the cast throws ClassCastException. The cursor is not closed here because
     * managedQuery hands its lifecycle to the Activity. With no cursor the URI's own path is used,
     * and a null URI gives null.
     */
    public static String getPath(Context context, Uri uri) {
        String path = null;
        if (uri != null) {
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = ((Activity) context).managedQuery(uri, projection,
                    null, null, null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            } else
                path = uri.getPath();
        }
        return path;
    }

    /**
     * Only the three plain rotation tags map to angles; normal, undefined and mirrored tags all
     * give 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Loads the image synchronously, blocking the calling thread. The output is a JPEG at quality
     * 100, Base64-encoded with default flags, which insert line breaks. An image that fails to
     * load gives an empty string, as if none was chosen.
     */
    public static String getImageBase64(String uriImage) {
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(uriImage);
        if (bitmap == null)
            return "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Pads single digits for dates and times: 7 gives "07" and 12 gives "12", and negatives such
     * as -3 stay "-3".
     */
    public static String addZero(int date) {
        return (date >= 0 && date <= 9)? "0" + date : ""+date;
    }

    /**
     * Adding 0.5 before the cast rounds positive results to the nearest pixel: 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5.0, so 5.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return  (int) (dp * scale + 0.5f);
    }

    /**
     * Walks the view tree depth-first and gives each ZappTextView the font asset named by the
     * gotham_medium string; other leaf views are left as they are.
     */
    public static void setTextBold(Context context, View view) {

        if(view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++)
                setTextBold(context, viewGroup.getChildAt(i));
        } else if(view instanceof ZappTextView) {
            ZappTextView tv = (ZappTextView)view;
            tv.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.gotham_medium)));
        }
    }

    /**
     * Walks the tree the same way, but gives each ZappTextView the asset path from its own
     * getCustomTypeface, so a tree made bold can go back to each view's own font.
     */
    public static void setTextRegular(Context context, View view) {

        if(view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++)
                setTextRegular(context, viewGroup.getChildAt(i));
        } else if(view instanceof ZappTextView) {
            ZappTextView tv = (ZappTextView)view;
            tv.setTypeface(Typeface.createFromAsset(context.getAssets(), tv.getCustomTypeface()));
        }
    }

    /**
     * Queues the URL with the system DownloadManager, titled by donwloadTitle and described by the
     * app name, with a notification shown during and after the download, and saves it in the
     * public Downloads directory.
     */
    public static void downloadFile(Context context, String donwloadTitle, String url) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.setTitle(donwloadTitle);
        request.setDescription(context.getString(R.string.app_name));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The saved file name is the text after the last slash: a URL ending in /docs/plan.pdf
        // saves as plan.pdf, and a trailing slash is ignored because split drops trailing empty
        // parts.
        String[] downloadFile = url.split("/");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFile[downloadFile.length - 1]);

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once, and the transfer is run by the system service, not the calling
        // thread.
        manager.enqueue(request);
    }
}
