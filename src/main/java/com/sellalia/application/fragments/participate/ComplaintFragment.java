/*
 * Runs the complaint form. On view creation it asks ParticipateService for the categories and
 * shows the loading indicator, and onCategoriesResult fills both the NumberPicker and the
 * position-to-id map from the same category map. Tapping the type label slides the picker in or
 * out, tvOk copies the chosen title into the label, and tvButton validates the fields before
 * calling sendComplaint. The categories, result and error callbacks clear the loading indicator,
 * while the initiatives and polls callbacks do nothing. The action bar separator is hidden between
 * onResume and onPause.
 */
package com.sellalia.application.fragments.participate;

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
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.WebViewActivity;
import com.sellalia.application.dialogs.TextDialogFragment;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.model.Iniciative;
import com.sellalia.application.model.Poll;
import com.sellalia.application.webservices.ParticipateService;

import components.ZappTypography.ZappCheckBox;
import components.ZappTypography.ZappEditText;
import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Complaint form. Categories are fetched when the view is created and chosen from a bottom picker.
 * Sending needs accepted conditions, name, surname, the categories loaded and a valid email; the
 * detail text may be empty.
 */
public class ComplaintFragment extends BaseFragment implements View.OnClickListener, ParticipateService.ParticipateServiceCallback{

    private static final String TAG = ComplaintFragment.class.getSimpleName();

    private NumberPicker npFilter;
    private Animation slideUpFromBottom, slideDownFromTop;
    private RelativeLayout rlFilterPicker;
    private ZappTextView tvOk, tvButton, tvComplaintType, tvConditions;
    private ZappEditText etEmail, etSurname, etName, etComplaintDetail;
    private ZappCheckBox cbAccept;
    /**
     * Maps category id to title, as delivered by onCategoriesResult. It stays null until a
     * non-empty map arrives, and while it is null the picker cannot be opened.
     */
    private Map<Integer, String> complaintsType;
    // Picker position -> complaint category id
    private Map<Integer, Integer> mapIds;
    private Loadable loadable;

	public static ComplaintFragment newInstance(Loadable loadable){
		ComplaintFragment fragment = new ComplaintFragment();
        fragment.title = "Espacio denuncia";
        fragment.menuTitle = "Espacio denuncia";
        fragment.rootTitle = "Participa";
        fragment.loadable = loadable;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Recreated by the system (rotation, process restore): no loadable from newInstance
        if(loadable == null) loadable = (Loadable) getActivity();
		View view = inflater.inflate(R.layout.fragment_complaint, container, false);

        this.rlFilterPicker = (RelativeLayout) view.findViewById(R.id.rlFilterPicker);
        this.npFilter = (NumberPicker) view.findViewById(R.id.npFilter);
        this.tvOk = (ZappTextView) view.findViewById(R.id.tvOk);
        this.tvButton = (ZappTextView) view.findViewById(R.id.tvButton);
        this.etComplaintDetail = (ZappEditText) view.findViewById(R.id.etComplaintDetail);
        this.tvComplaintType = (ZappTextView) view.findViewById(R.id.tvComplaintType);
        this.etEmail = (ZappEditText) view.findViewById(R.id.etEmail);
        this.etSurname = (ZappEditText) view.findViewById(R.id.etSurname);
        this.etName = (ZappEditText) view.findViewById(R.id.etName);
        this.tvConditions = (ZappTextView) view.findViewById(R.id.tvConditions);
        this.cbAccept = (ZappCheckBox) view.findViewById(R.id.cbAccept);
        this.slideDownFromTop = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_from_top);
        this.slideUpFromBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_from_bottom);

        this.tvComplaintType.setOnClickListener(this);
        this.tvButton.setOnClickListener(this);
        this.tvOk.setOnClickListener(this);
        this.tvConditions.setOnClickListener(this);

        // The category request starts on every view creation. The loading indicator shown next is
        // cleared in onCategoriesResult and in onParticipateError.
        ParticipateService service = new ParticipateService(this.getActivity(), this);
        service.getComplaintsType();
        loadable.showLoading(true);

        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(this.getString(R.string.ga_complaint));
        tracker.send(new HitBuilders.AppViewBuilder().build());

		return view;
	}

    /**
     * The host's action bar separator is hidden while this form is resumed, and onPause shows it
     * again before calling super. Both casts require the host activity to be a BaseRootActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseRootActivity)this.getActivity()).setABSeparatorVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        ((BaseRootActivity)this.getActivity()).setABSeparatorVisibility(View.VISIBLE);

        super.onPause();
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == this.tvButton.getId()){
            String name = this.etName.getText().toString();
            String surname = this.etSurname.getText().toString();
            String detail = this.etComplaintDetail.getText().toString();
            String email = this.etEmail.getText().toString();
            boolean conditions = this.cbAccept.isChecked();

            // Checks run in order: conditions, then required fields (the complaint type among them:
            // there is none to send while no category has arrived), then email format. Only the
            // first failure is reported.
            if(!conditions){
                TextDialogFragment dialog = TextDialogFragment.newInstance(this.getString(R.string.error), "Debe aceptar las condiciones");
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);

            } else {
                // The test is for zero characters only, so a field holding just spaces passes as
                // filled.
                if(name.isEmpty() || surname.isEmpty() || email.isEmpty() || this.mapIds == null){
                    TextDialogFragment dialog = TextDialogFragment.newInstance(this.getString(R.string.error), this.getString(R.string.incomplete_fields));
                    dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
                } else {
                    if(Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        ParticipateService service = new ParticipateService(this.getActivity(), this);
                        // The id sent is the one at the picker's current position, whether or not
                        // tvOk was pressed. If the picker was never moved it sits at position 0,
                        // which is the first category in map order.
                        service.sendComplaint(name, surname, email, this.mapIds.get(this.npFilter.getValue()), detail);
                        loadable.showLoading(true);
                    } else  {
                        TextDialogFragment dialog = TextDialogFragment.newInstance(this.getString(R.string.error), "Debe indicar un correo electrónico válido");
                        dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
                    }
                }
            }


        } else if(view.getId() == this.tvComplaintType.getId()){

            // Taps are ignored until categories have loaded. The visibility test makes this a
            // toggle: the picker is shown with the slide-up animation, or hidden with the
            // slide-down one.
            if(this.complaintsType != null && !this.complaintsType.isEmpty()){
                if(this.rlFilterPicker.getVisibility() != View.VISIBLE){
                    rlFilterPicker.setVisibility(View.VISIBLE);
                    rlFilterPicker.startAnimation(this.slideUpFromBottom);
                } else {
                    this.rlFilterPicker.startAnimation(slideDownFromTop);
                    this.rlFilterPicker.setVisibility(View.GONE);
                }
            }

        } else if(view.getId() == this.tvOk.getId()){
            // Turns the picker position back into a title. For example, with categories {3: A, 7:
            // B} iterated in that order, mapIds is {0: 3, 1: 7}, so position 1 gives id 7 and the
            // label becomes B.
            int categoryId = this.mapIds.get(this.npFilter.getValue());
            String categorySelected = this.complaintsType.get(categoryId);
            this.tvComplaintType.setText(categorySelected);
            this.rlFilterPicker.startAnimation(this.slideDownFromTop);
            this.rlFilterPicker.setVisibility(View.GONE);
        } else if(view.getId() == this.tvConditions.getId()){
            // Opens the conditions page in WebViewActivity, passing only its title and the address
            // under extra_url_conditions.
            Intent intent = new Intent(this.getActivity(), WebViewActivity.class);

            intent.putExtra("extra_ab_title", this.getString(R.string.conditions));
            intent.putExtra("extra_url_conditions", "https://app.partido.example/api/participa/espacio_denuncia/condiciones");

            this.startActivity(intent);
        }

    }

    /**
     * This form never requests initiatives or polls, so these callbacks do nothing.
     */
    @Override
    public void onIniciativesResult(List<Iniciative> iniciatives) {
    }

    @Override
    public void onCategoriesResult(Map<Integer, String> categories) {
        // An empty result leaves complaintsType and mapIds unchanged. The picker then stays
        // closed, and sending reports incomplete fields.
        if(!categories.isEmpty()){
            this.complaintsType = categories;
            this.npFilter.setMinValue(0);
            // The range 0..size-1 matches the length of the labels array given to
            // setDisplayedValues, giving one position per category.
            this.npFilter.setMaxValue(categories.size()-1);
            String[] values = new String[categories.size()];
            int i = 0;
            for(String title: categories.values()){
                values[i] = title;
                i++;
            }
            this.npFilter.setDisplayedValues(values);

            this.mapIds = new HashMap<>();
            i = 0;

            // Both loops walk the same map in its iteration order, so position i holds the i-th
            // title in the picker and the i-th id in mapIds. Filling the picker and mapIds from
            // different maps would break this pairing.
            for(Integer categoryId: this.complaintsType.keySet()){
                this.mapIds.put(i, categoryId);
                i++;
            }
        }

        // The indicator is cleared whether or not categories came back, which ends the one shown
        // in onCreateView.
        loadable.showLoading(false);

    }

    @Override
    public void onPollsResult(List<Poll> polls) {
    }

    @Override
    public void onParticipateResult(int status, String message) {
        loadable.showLoading(false);
        // A reply that arrives after the user left the screen (detached, or its state saved)
        // shows no dialog.
        if(!isAdded() || isStateSaved()) return;
        // A 200 status titles the dialog as sent, and any other status uses the error title. The
        // server's message is the dialog body in both cases.
        String title;
        if(status == 200) {
            title = "Formulario enviado";
        } else {
            title = this.getString(R.string.error);
        }
        TextDialogFragment dialog = TextDialogFragment.newInstance(title, message);
        dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
        Log.d(TAG, status + ", " + message);

    }

    @Override
    public void onParticipateError(String errorMessage) {
        // Clears the loading indicator started by either request.
        loadable.showLoading(false);

    }
}
