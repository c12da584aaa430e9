/*
 * Shows a two-choice dialog, camera or gallery, and reports the tap to a PictureSelectedCallback
 * along with the integer code given at creation, so one callback can tell several requests apart.
 * newInstance sets the callback and code. onCreate reloads the code from the arguments and, if no
 * callback was set, falls back to the host activity. onCreateView wires both text views to
 * onClick, which calls the matching callback method and then dismisses the dialog.
 */
package com.lanvinor.application.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lanvinor.application.R;

import components.ZappTypography.ZappTextView;

public class PictureSelectDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String DIALOG_TAG = PictureSelectDialogFragment.class.getSimpleName();

    private ZappTextView tvCamera;
    private ZappTextView tvGallery;
    private PictureSelectedCallback callback;
    /**
     * Passed unchanged to whichever callback method fires; the dialog does nothing else with it.
     */
    private int code;

    /**
     * The code is also kept in the arguments, and a dialog recreated with its activity takes that
     * activity as callback when it implements PictureSelectedCallback; the null checks in onClick
     * cover a missing callback.
     */
    public static PictureSelectDialogFragment newInstance(PictureSelectedCallback callback, int code) {
        PictureSelectDialogFragment f = new PictureSelectDialogFragment();
        f.callback = callback;
        f.code = code;
        Bundle args = new Bundle();
        args.putInt("code", code);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments rather than trusting the field, because an instance the system
        // recreates is built without newInstance and its field starts at 0.
        code = getArguments().getInt("code");
        if (callback == null && getActivity() instanceof PictureSelectedCallback) {
            callback = (PictureSelectedCallback) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_picture_select, null);

        // Must run before the dialog gets its content, which DialogFragment sets after
        // onCreateView returns; it removes the system title bar so only the inflated layout shows.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_map_listado));

        tvCamera = (ZappTextView) view.findViewById(R.id.tvCamera);
        tvGallery = (ZappTextView) view.findViewById(R.id.tvGallery);

        tvCamera.setOnClickListener(this);
        tvGallery.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id; a tap on any other view only dismisses.
        if (v.getId() == tvCamera.getId()) {
            if (callback != null) {
                callback.onCameraSelected(code);
            }
        } else if (v.getId() == tvGallery.getId()) {
            if (callback != null) {
                callback.onGallerySelected(code);
            }
        }
        // Runs for both choices, even when no callback is set, so every handled tap closes the
        // dialog.
        dismiss();
    }

    /**
     * Both methods receive the code given to newInstance, unchanged.
     */
    public interface PictureSelectedCallback {
        void onCameraSelected(int code);

        void onGallerySelected(int code);
    }
}
