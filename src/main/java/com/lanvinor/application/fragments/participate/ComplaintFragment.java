/*
 * Collects a complaint (name, surname, e-mail, category, detail) and sends it through
 * ParticipateService. Creating the view starts a category request and shows the host's loading
 * indicator. onCategoriesResult fills the NumberPicker and the position-to-id map, which the
 * picker panel, the OK button and the send button all read. The send path validates the form,
 * posts the complaint with the id under the picker's current position and shows loading again;
 * onParticipateResult or onParticipateError hides it. The same callback interface also carries
 * initiative and poll results, which this screen ignores.
 */
package com.lanvinor.application.fragments.participate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.activities.BaseRootActivity;
import com.lanvinor.application.activities.WebViewActivity;
import com.lanvinor.application.dialogs.TextDialogFragment;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.model.Iniciative;
import com.lanvinor.application.model.Poll;
import com.lanvinor.application.webservices.ParticipateService;

import components.ZappTypography.ZappCheckBox;
import components.ZappTypography.ZappEditText;
import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplaintFragment extends BaseFragment implements View.OnClickListener,
        ParticipateService.ParticipateServiceCallback {

    private static final String TAG = ComplaintFragment.class.getSimpleName();

    private ZappTextView tvComplaintType;
    private ZappEditText etEmail;
    private ZappEditText etSurname;
    private ZappEditText etName;
    private ZappTextView tvConditions;
    private ZappCheckBox cbAccept;
    private ZappTextView tvButton;
    private ZappEditText etComplaintDetail;
    private RelativeLayout rlFilterPicker;
    private NumberPicker npFilter;
    private ZappTextView tvOk;
    private Animation slideDownFromTop;
    private Animation slideUpFromBottom;

    /**
     * Category id to display name, as received. It stays null until a non-empty category list
     * arrives.
     */
    private Map<Integer, String> complaintsType;
    /**
     * Picker position to category id, built from complaintsType in the same walk order as the
     * picker labels. It is null under the same condition as complaintsType, which the send and OK
     * paths rely on.
     */
    private Map<Integer, Integer> mapIds;

    private Loadable loadable;

    public static ComplaintFragment newInstance(Loadable loadable) {
        ComplaintFragment fragment = new ComplaintFragment();
        fragment.title = "Espacio denuncia";
        fragment.menuTitle = "Espacio denuncia";
        fragment.rootTitle = "Participa";
        fragment.loadable = loadable;
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the system (rotation, process restore): no loadable from newInstance
        if (loadable == null) loadable = (Loadable) getActivity();
        View view = inflater.inflate(R.layout.fragment_complaint, container, false);

        rlFilterPicker = (RelativeLayout) view.findViewById(R.id.rlFilterPicker);
        npFilter = (NumberPicker) view.findViewById(R.id.npFilter);
        tvOk = (ZappTextView) view.findViewById(R.id.tvOk);
        tvButton = (ZappTextView) view.findViewById(R.id.tvButton);
        etComplaintDetail = (ZappEditText) view.findViewById(R.id.etComplaintDetail);
        tvComplaintType = (ZappTextView) view.findViewById(R.id.tvComplaintType);
        etEmail = (ZappEditText) view.findViewById(R.id.etEmail);
        etSurname = (ZappEditText) view.findViewById(R.id.etSurname);
        etName = (ZappEditText) view.findViewById(R.id.etName);
        tvConditions = (ZappTextView) view.findViewById(R.id.tvConditions);
        cbAccept = (ZappCheckBox) view.findViewById(R.id.cbAccept);

        slideDownFromTop = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_from_top);
        slideUpFromBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_from_bottom);

        tvComplaintType.setOnClickListener(this);
        tvButton.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvConditions.setOnClickListener(this);

        // The service reports back through the ParticipateServiceCallback methods below. Loading
        // stays visible until onCategoriesResult or onParticipateError hides it.
        ParticipateService service = new ParticipateService(getActivity(), this);
        service.getComplaintsType();
        loadable.showLoading(true);

        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_complaint));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return view;
    }

    /**
     * Hides the host's action-bar separator while this screen is in front, and onPause puts it
     * back. Both methods cast the activity, so the host must be a BaseRootActivity.
     */
    @Override public void onResume() {
        super.onResume();
        ((BaseRootActivity) getActivity()).setABSeparatorVisibility(View.GONE);
    }

    @Override public void onPause() {
        ((BaseRootActivity) getActivity()).setABSeparatorVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override public void onClick(View v) {

        if (v.getId() == tvButton.getId()) {
            String name = etName.getText().toString();
            String surname = etSurname.getText().toString();
            String detail = etComplaintDetail.getText().toString();
            String email = etEmail.getText().toString();
            boolean conditions = cbAccept.isChecked();

            // Checks run in order (conditions, then required fields, the complaint type among them,
            // which is missing while no category has arrived, then e-mail format), and only the
            // first failure is shown. The detail text may be empty.
            if (!conditions) {
                TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error),
                        "Debe aceptar las condiciones");
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
            } else if (name.isEmpty() || surname.isEmpty() || email.isEmpty() || mapIds == null) {
                TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error),
                        getString(R.string.incomplete_fields));
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
            } else {

                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {

                    ParticipateService service = new ParticipateService(getActivity(), this);
                    // The id sent is the one under the picker's current position, even if the user
                    // never pressed OK. The picker starts at position 0, so an untouched picker
                    // sends the category at position 0.
                    service.sendComplaint(name, surname, email, mapIds.get(npFilter.getValue()), detail);
                    loadable.showLoading(true);
                } else {
                    TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error),
                            "Debe indicar un correo electrónico válido");
                    dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
                }

            }
        } else if (v.getId() == tvComplaintType.getId()) {

            // Opening is refused until categories have arrived. The panel toggles between shown
            // and hidden, and when hiding, the slide animation is started before the view is set
            // to GONE.
            if (complaintsType != null && !complaintsType.isEmpty()) {
                if (rlFilterPicker.getVisibility() != View.VISIBLE) {
                    rlFilterPicker.setVisibility(View.VISIBLE);
                    rlFilterPicker.startAnimation(slideUpFromBottom);
                } else {
                    rlFilterPicker.startAnimation(slideDownFromTop);
                    rlFilterPicker.setVisibility(View.GONE);
                }
            }

        } else if (v.getId() == tvOk.getId()) {

            // Looks up the id at the picker position, then that id's name, so the label shown
            // matches what send will post. Unboxing the id assumes mapIds is already built.
            int categoryId = mapIds.get(npFilter.getValue());
            String categorySelected = complaintsType.get(categoryId);
            tvComplaintType.setText(categorySelected);

            rlFilterPicker.startAnimation(slideDownFromTop);
            rlFilterPicker.setVisibility(View.GONE);
        } else if (v.getId() == tvConditions.getId()) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("extra_ab_title", getString(R.string.conditions));
            intent.putExtra("extra_url_conditions", "http://app.example/api/participa/espacio_denuncia/condiciones");
            startActivity(intent);
        }
    }

    @Override public void onIniciativesResult(List<Iniciative> iniciatives) {
    }

    @Override public void onPollsResult(List<Poll> polls) {
    }

    /**
     * Receives the server's status code and message. Loading is hidden first so the indicator
     * clears even when no dialog can be shown.
     */
    @Override public void onParticipateResult(int code, String text) {
        loadable.showLoading(false);
        // A reply that arrives after the user left the screen (detached, or its state saved)
        // shows no dialog.
        if (!isAdded() || isStateSaved()) return;

        // Only code 200 gets the success title; any other code shows the same server text under
        // the error title.
        String title = code == 200 ? "Formulario enviado" : getString(R.string.error);

        TextDialogFragment dialog = TextDialogFragment.newInstance(title, text);
        dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);

        Log.d(TAG, code + ", " + text);

    }

    /**
     * With categories {3→A, 7→B} walked in that order, the picker shows A at 0 and B at 1 and
     * mapIds becomes {0→3, 1→7}, so choosing B posts id 7. An empty result leaves both maps null,
     * which keeps the picker closed and makes send report incomplete fields.
     */
    @Override public void onCategoriesResult(Map<Integer, String> categories) {
        if (!categories.isEmpty()) {
            complaintsType = categories;

            npFilter.setMinValue(0);
            // The max value is size minus one because positions start at 0, and setDisplayedValues
            // needs at least that many labels.
            npFilter.setMaxValue(categories.size() - 1);

            String types[] = new String[categories.size()];
            int index = 0;
            for (String type : categories.values()) {
                types[index] = type;
                ++index;
            }

            npFilter.setDisplayedValues(types);

            // Picker position -> category id
            mapIds = new HashMap<>();
            index = 0;
            for (Integer categoryId : complaintsType.keySet()) {
                mapIds.put(index, categoryId);
                ++index;
            }
        }
        loadable.showLoading(false);
    }

    /**
     * A failed request only clears the loading indicator; no message reaches the user.
     */
    @Override public void onParticipateError(String message) {
        loadable.showLoading(false);
    }
}
