/*
 * Shows one poll passed in the launching intent and submits the user's answers. onCreate draws the
 * title and image, then one block of radio buttons per question, and keeps each question's
 * RadioGroup in radioGroups in the same order as poll.getQuestions(). Each button carries its
 * PollQuestionOption as its tag. When the button is tapped, onClick reads one checked option per
 * question through those parallel lists and sends all of them in one ParticipateService call. The
 * ParticipateService callbacks then hide the loading indicator, and two of them show a result
 * dialog.
 */
package com.lanvinor.application.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.dialogs.TextDialogFragment;
import com.lanvinor.application.fragments.multimedia.MultimediaContainerFragment;
import com.lanvinor.application.model.Iniciative;
import com.lanvinor.application.model.Multimedia;
import com.lanvinor.application.model.Poll;
import com.lanvinor.application.model.PollQuestion;
import com.lanvinor.application.model.PollQuestionOption;
import com.lanvinor.application.webservices.ParticipateService;

import components.ZappTypography.ZappRadioButton;
import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PollActivity extends BaseDeatilActivity 
	implements ParticipateService.ParticipateServiceCallback {
	
	private final static String TAG = PollActivity.class.getSimpleName();
	private ZappTextView tvButton, tvTitle;
	private LinearLayout llQuestions;
	private FrameLayout frmMultimedia;
	
	/**
	 * Comes from the "extra_poll" intent extra and supplies both the views and the ids sent in
	 * onClick.
	 */
	private Poll poll;
	/**
	 * Index i holds the answers for poll.getQuestions().get(i), because onCreate adds exactly one
	 * group per question in list order.
	 */
	private List<RadioGroup> radioGroups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_poll);
		setTitle(getString(R.string.polls));
		tvButton = (ZappTextView) findViewById(R.id.tvButton);
		llQuestions = (LinearLayout) findViewById(R.id.llQuestions);
		frmMultimedia = (FrameLayout) findViewById(R.id.frmMultimedia);
		tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
		
		if (getIntent().hasExtra("extra_poll")) {
			
			poll = getIntent().getParcelableExtra("extra_poll");
			
		} else {
			
			// finish() does not end onCreate, so the return is needed; without it, poll.getTitle()
			// below would run on a null poll.
			finish();
			return;
			
		}

		tvTitle.setText(poll.getTitle());
		
		// The container fragment takes a list, so the poll's single image is wrapped as a
		// one-element list of Multimedia.
		Multimedia imageTemp = new Multimedia(poll.getImage(), "", null);
		
		List<Multimedia> images = new ArrayList<Multimedia>(Arrays.asList(imageTemp));

		MultimediaContainerFragment fragment = MultimediaContainerFragment.newInstance(images);
		getSupportFragmentManager().beginTransaction().replace(frmMultimedia.getId(), fragment).commit();
		
		radioGroups = new ArrayList<RadioGroup>();

		// Gives the visible question numbers, starting at 1, so the third question reads "3.
		// <title>".
		int i = 1;
		
		for (PollQuestion question : poll.getQuestions()) {
			
			View v = getLayoutInflater().inflate(R.layout.layout_poll_question, null);
			
			// This local variable hides the tvTitle field; it is the title view inside the
			// inflated question layout, not the screen title.
			ZappTextView tvTitle = (ZappTextView) v.findViewById(R.id.tvTitle);
			RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.rgAnswer);
			
			tvTitle.setText(i + ". " + question.getTitle());
			
			i++;
			
			for (PollQuestionOption option : question.getOptions()) {

				ZappRadioButton rb = new ZappRadioButton(this);
				rb.setTypeface(Typeface.createFromAsset(getAssets(), "Gotham-Book.ttf"));
				rb.setPadding(60, 30, 0, 30);
				rb.setTextColor(getResources().getColor(R.color.gray_dark));
				rb.setButtonDrawable(getResources().getDrawable(R.drawable.selector_checkbox));
				
				rb.setText(option.getText());
				// The option object rides on the button, so onClick can recover the option id from
				// whichever button is checked.
				rb.setTag(option);
				// Putting the buttons in a RadioGroup allows at most one checked option per
				// question.
				radioGroup.addView(rb);
				
			}
			
			radioGroups.add(radioGroup);
			
			llQuestions.addView(v);
			
			// A one-pixel divider goes only between questions, so three questions produce two
			// lines and none follows the last.
			if (poll.getQuestions().indexOf(question) < poll.getQuestions().size() - 1 ) {
				
				View line = new View(PollActivity.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				line.setLayoutParams(params);
				line.setBackgroundColor(getResources().getColor(R.color.gray_light));
				llQuestions.addView(line);
			}
			
		}
		
		// Taps on other views fall through to the superclass's onClick.
		tvButton.setOnClickListener(this);

		Tracker mTracker = PoliticaApplication.getTracker(this);
		mTracker.setScreenName(String.format(getString(R.string.ga_poll_detail), poll.getTitle()));
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		
	}
	
	@Override
	public void onClick(View v) {
		
		if (v.getId() == tvButton.getId()) {
			
			boolean send = true;
			
			String pollIdStr = "";
			String optionStr = "";
			
			// Walks the questions in order and stops at the first unanswered one, so one blank
			// answer cancels the whole submission.
			for (int i = 0; i < poll.getQuestions().size(); i++) {
				
				int id = radioGroups.get(i).getCheckedRadioButtonId();
				
				// An unanswered group does not report a positive id, so it takes the else branch.
				if (id > 0) {
					
					// Looks up the checked button by id within the activity's content view to read
					// the option stored in its tag.
					ZappRadioButton rb = (ZappRadioButton) getWindow().getDecorView().
							findViewById(android.R.id.content).findViewById(id);
					
					PollQuestion question = poll.getQuestions().get(i);
					PollQuestionOption option = (PollQuestionOption) rb.getTag();
					
					pollIdStr += String.valueOf(question.getId());
					optionStr += String.valueOf(option.getId());
					
					// Commas go only between entries; for question ids 4, 7, 9 with options 12,
					// 20, 31 this builds "4,7,9" and "12,20,31".
					if (i < poll.getQuestions().size() - 1) {
						
						pollIdStr += ",";
						optionStr += ",";
						
					}
					
				} else {
					
					send = false;
					break;
					
				}
				
			}
			
			if (send) {
				
				ParticipateService service = new ParticipateService(this, this);
				service.sendPoll(pollIdStr, optionStr);
				// The loading indicator stays on until one of the service callbacks below turns it
				// off.
				showLoading(true);
				
			} else {
				
				TextDialogFragment dialog = TextDialogFragment.newInstance("Error", "Debe completar toda la encuesta");
				dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
				
			}
			
		} else {
			
			super.onClick(v);
			
		}
		
	}

	/**
	 * This callback and the categories and initiatives callbacks below belong to the shared
	 * service interface; here they only hide the loading indicator.
	 */
	@Override
	public void onPollsResult(List<Poll> polls) {
		
		showLoading(false);
		
	}

	@Override
	public void onParticipateResult(int statusCode, String desc) {

		String title;
		
		// Only HTTP 200 gets the success title; in both cases the dialog body is the server's desc
		// text.
		if (statusCode == 200) {
			
			title = "Encuesta completada";
			
		} else {
			
			title = "Error";
			
		}
		
		TextDialogFragment dialog = TextDialogFragment.newInstance(title, desc);
		dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
		
		showLoading(false);
		
	}

	@Override
	public void onParticipateError(String error) {
		
		TextDialogFragment dialog = TextDialogFragment.newInstance("Error", error);
		dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
		showLoading(false);
		
	}

	@Override
	public void onCategoriesResult(Map<Integer, String> categories) {
		
		showLoading(false);
		
	}

	@Override
	public void onIniciativesResult(List<Iniciative> iniciativeList) {
		
		showLoading(false);
		
	}
	
}
