/*
 * Shows a title and a description in a dialog without a system title bar, with a single button
 * that closes it. newInstance stores both strings, onCreate reloads them from the arguments, and
 * onCreateView puts them into the text views. No result is reported back to the caller.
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

public class TextDialogFragment extends DialogFragment implements View.OnClickListener{

    public static final String DIALOG_TAG = TextDialogFragment.class.getSimpleName();

    private ZappTextView tvTitle, tvDescription, tvButton;
    private String title;
    private String description;


    /**
     * Title and description are held in fields and also in the arguments, so a dialog recreated
     * with its activity shows them again.
     */
    public static TextDialogFragment newInstance(String title, String description){
        TextDialogFragment f = new TextDialogFragment();
        f.title = title;
        f.description = description;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("description", description);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the fields with the argument values; for a fresh instance these are the same
        // strings, and for a recreated one, whose fields start null, this restores them.
        title = getArguments().getString("title");
        description = getArguments().getString("description");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_text, null);

        // Must run before the dialog gets its content; the system title bar is dropped because the
        // title is shown in tvTitle instead.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_map_listado));

        tvButton = (ZappTextView) view.findViewById(R.id.tvButton);
        tvDescription = (ZappTextView) view.findViewById(R.id.tvDescription);
        tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);

        // A null title or description leaves that text view empty.
        tvTitle.setText(title);
        tvDescription.setText(description);

        tvButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the button closes the dialog; no other view is handled here.
        if(v.getId() == tvButton.getId()){
            dismiss();
        }
    }
}
