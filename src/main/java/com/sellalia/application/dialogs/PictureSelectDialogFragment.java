/*
 * Shows a small dialog with camera and gallery options, reports the choice to a
 * PictureSelectedCallback along with the integer code given at creation, and then closes.
 * newInstance stores the callback and the code. onCreate restores the code from the arguments and,
 * if no callback is held, takes the host activity. onCreateView wires both options to onClick.
 */
package com.sellalia.application.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sellalia.application.R;

import components.ZappTypography.ZappTextView;

public class PictureSelectDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String DIALOG_TAG = PictureSelectDialogFragment.class.getSimpleName();

    private ZappTextView tvCamera;
    private ZappTextView tvGallery;
    private PictureSelectedCallback callback;
    private int code;

    /**
     * code is passed back unchanged, so a caller with several pickers can tell which one answered.
     * It is kept in the arguments, and a dialog recreated with its activity takes that activity as
     * callback when it implements PictureSelectedCallback. callback may be null, and then a click
     * only closes the dialog.
     */
    public static PictureSelectDialogFragment newInstance(PictureSelectedCallback callback, int code) {
        PictureSelectDialogFragment dialogFragment = new PictureSelectDialogFragment();
        dialogFragment.callback = callback;
        dialogFragment.code = code;
        Bundle args = new Bundle();
        args.putInt("code", code);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields set in newInstance are lost when the system recreates the fragment with its empty
        // constructor, so the code is always reread from the arguments.
        code = getArguments().getInt("code");
        if (callback == null && getActivity() instanceof PictureSelectedCallback) {
            callback = (PictureSelectedCallback) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_picture_select, null);
        // Window features must be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_map_listado));

        tvCamera = (ZappTextView) rootView.findViewById(R.id.tvCamera);
        tvGallery = (ZappTextView) rootView.findViewById(R.id.tvGallery);

        tvCamera.setOnClickListener(this);
        tvGallery.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Ids are compared. Any other view reaching here calls neither method but still dismisses
        // the dialog.
        if (v.getId() == tvCamera.getId()) {
            if (this.callback != null) {
                this.callback.onCameraSelected(this.code);
            }
        } else if (v.getId() == tvGallery.getId()) {
            if (this.callback != null) {
                this.callback.onGallerySelected(this.code);
            }
        }
        // Dismissal follows every click, whether or not a callback was found.
        this.dismiss();
    }

    /**
     * Implemented by the host. Each method receives the code given to newInstance.
     */
    public interface PictureSelectedCallback {
        public void onCameraSelected(int code);

        public void onGallerySelected(int code);
    }
}
