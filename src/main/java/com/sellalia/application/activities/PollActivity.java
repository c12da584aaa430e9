/*
 * Renders one poll from the "extra_poll" extra and sends the user's answers through
 * ParticipateService. onCreate inflates a question layout per PollQuestion, fills its RadioGroup
 * with one button per option, and keeps the groups in radioGroups in question order. onClick walks
 * the questions and groups by the same index and reads each checked button's option from its tag.
 * It then sends question ids and option ids as two comma-separated strings. The service answers
 * through the callbacks, which show a dialog and clear the loader.
 */
package com.sellalia.application.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.dialogs.TextDialogFragment;
import com.sellalia.application.fragments.multimedia.MultimediaContainerFragment;
import com.sellalia.application.model.Iniciative;
import com.sellalia.application.model.Multimedia;
import com.sellalia.application.model.Poll;
import com.sellalia.application.model.PollQuestion;
import com.sellalia.application.model.PollQuestionOption;
import com.sellalia.application.webservices.ParticipateService;

import components.ZappTypography.ZappRadioButton;
import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PollActivity extends BaseDeatilActivity implements ParticipateService.ParticipateServiceCallback {

    private static final String TAG = PollActivity.class.getSimpleName();
    private ZappTextView tvButton;
    /**
     * Index i holds the group for poll.getQuestions().get(i); onClick depends on this pairing.
     */
    private List<RadioGroup> radioGroups;
    private Poll poll;
    private LinearLayout llQuestions;
    private FrameLayout frmMultimedia;
    private ZappTextView tvTitle;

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
            finish();
            return;
        }

        tvTitle.setText(poll.getTitle());

        // The poll has a single image, wrapped as one Multimedia in a list so the shared container
        // fragment can show it.
        Multimedia image = new Multimedia(poll.getImage(), "", null);
        List<Multimedia> multimedias = new ArrayList<>(Arrays.asList(image));
        getSupportFragmentManager().beginTransaction().replace(frmMultimedia.getId(), MultimediaContainerFragment.newInstance(multimedias)).commit();

        LinearLayout.LayoutParams p;
        // Questions are numbered from 1 in list order, so the first title reads "1. " followed by
        // its text.
        int questionNumber = 1;

        radioGroups = new ArrayList<>();
        for (PollQuestion question : poll.getQuestions()) {
            View view = getLayoutInflater().inflate(R.layout.layout_poll_question, null);
            ZappTextView questionTitle = (ZappTextView) view.findViewById(R.id.tvTitle);
            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rgAnswer);

            questionTitle.setText(questionNumber + ". " + question.getTitle());
            questionNumber++;

            for (PollQuestionOption option : question.getOptions()) {
                ZappRadioButton radioButton = new ZappRadioButton(this);
                radioButton.setTypeface(Typeface.createFromAsset(getAssets(), "Gotham-Book.ttf"));
                // This padding is in raw pixels, not dp, so its visual size changes with screen
                // density.
                radioButton.setPadding(60,10,0,10);
                radioButton.setTextColor(getResources().getColor(R.color.gray_dark));
                radioButton.setButtonDrawable(getResources().getDrawable(R.drawable.selector_checkbox));
                radioButton.setText(option.getText());
                // The option object is kept as the tag so onClick can recover its id from the
                // checked button alone.
                radioButton.setTag(option);
                radioGroup.addView(radioButton);
            }

            radioGroups.add(radioGroup);
            llQuestions.addView(view);

            // Separator line between questions, except after the last one
            if (poll.getQuestions().indexOf(question) < poll.getQuestions().size() - 1){
                View line = new View(this);
                p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // The separator is 1 pixel tall, with a 15 dp top margin converted to pixels for
                // the current display density.
                p.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), 0, 0);
                line.setLayoutParams(p);
                line.setBackgroundColor(getResources().getColor(R.color.gray_light));
                llQuestions.addView(line);
            }
        }

        tvButton.setOnClickListener(this);

        Tracker tracker = PoliticaApplication.getTracker(this);
        tracker.setScreenName(String.format(getString(R.string.ga_poll_detail), poll.getTitle()));
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == tvButton.getId()) {
            boolean send = true;
            String pollIdStr = "";
            String optionStr = "";

            for (int i = 0; i < poll.getQuestions().size(); i++) {
                // getCheckedRadioButtonId returns -1 when nothing is checked, so an unanswered
                // question fails the id > 0 test.
                int id = radioGroups.get(i).getCheckedRadioButtonId();
                if (id > 0) {
                    // The checked button is found by id inside the content view. Its tag supplies
                    // the option, and the loop index supplies the matching question.
                    ZappRadioButton rb = (ZappRadioButton) getWindow().getDecorView().findViewById(android.R.id.content).findViewById(id);
                    PollQuestion question = poll.getQuestions().get(i);
                    PollQuestionOption option = (PollQuestionOption) rb.getTag();

                    pollIdStr += String.valueOf(question.getId());
                    optionStr += String.valueOf(option.getId());

                    // Commas go only between entries. With question ids 4 and 7 answered by
                    // options 12 and 30, pollIdStr becomes "4,7" and optionStr becomes "12,30".
                    if (i < poll.getQuestions().size() - 1) {
                        pollIdStr += ",";
                        optionStr += ",";
                    }
                } else {
                    // A single unanswered question stops the loop and blocks the whole send, so
                    // partial answers are never sent.
                    send = false;
                    break;
                }
            }

            if (send) {
                ParticipateService service = new ParticipateService(this, this);
                service.sendPoll(pollIdStr, optionStr);
                showLoading(true);
            } else {
                TextDialogFragment dialog = TextDialogFragment.newInstance("Error", "Debe completar toda la encuesta");
                dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onParticipateResult(int code, String text) {
        // Code 200 shows a completion title. Any other code shows the returned text under "Error".
        String title = (code == 200) ? "Encuesta completada" : "Error";
        TextDialogFragment dialog = TextDialogFragment.newInstance(title, text);
        dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
        showLoading(false);
    }

    @Override
    public void onParticipateError(String error) {
        // The error is shown under the error title, as a refused poll is.
        TextDialogFragment dialog = TextDialogFragment.newInstance("Error", error);
        dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
        showLoading(false);
    }

    @Override
    public void onCategoriesResult(Map<Integer, String> categories) {
        showLoading(false);
    }

    @Override
    public void onIniciativesResult(List<Iniciative> iniciatives) {
        showLoading(false);
    }

    @Override
    public void onPollsResult(List<Poll> polls) {
        showLoading(false);
    }
}
