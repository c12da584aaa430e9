/*
 * Shows a modal text dialog with a title, a description and a single button that closes it.
 * newInstance stores both strings in fields and in the arguments. onCreate rereads them from the
 * arguments, and onCreateView fills the text views and attaches the button.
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

public class TextDialogFragment extends DialogFragment implements View.OnClickListener {
    private String description;
    private String title;
    public static final String DIALOG_TAG = TextDialogFragment.class.getSimpleName();

    private ZappTextView tvButton;
    private ZappTextView tvDescription;
    private ZappTextView tvTitle;

    /**
     * Title and description are kept in fields and applied in onCreateView. They are also kept in
     * the arguments, so a dialog recreated with its activity shows them again.
     */
    public static TextDialogFragment newInstance(String title, String description) {
        TextDialogFragment textDialogFragment = new TextDialogFragment();
        textDialogFragment.title = title;
        textDialogFragment.description = description;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("description", description);
        textDialogFragment.setArguments(args);
        return textDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading back from the arguments replaces whatever newInstance set. After the system
        // recreates the fragment with its empty constructor, the arguments are the only source.
        title = getArguments().getString("title");
        description = getArguments().getString("description");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_text, null);
        // Requested here because window features must be set before the dialog content, which
        // DialogFragment attaches once onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_map_listado));

        tvButton = (ZappTextView) rootView.findViewById(R.id.tvButton);
        tvDescription = (ZappTextView) rootView.findViewById(R.id.tvDescription);
        tvTitle = (ZappTextView) rootView.findViewById(R.id.tvTitle);

        tvTitle.setText(title);
        tvDescription.setText(description);

        tvButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the button closes the dialog through this listener, and it is the only view the
        // listener is attached to.
        if (v.getId() == tvButton.getId()) {
            this.dismiss();
        }
    }
}
