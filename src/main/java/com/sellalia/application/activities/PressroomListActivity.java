/*
 * Shows the press items for one Pressable passed in the launching intent, under a caption that
 * also comes from the intent. onCreate reads both extras and binds an empty list to the adapter.
 * It then asks PressroomService for the items and shows the loading state. The service answers
 * through onPressroomResult or onPressroomError, and both end the loading state. The presses list
 * is shared by the adapter and the click handler, so a row position maps straight to an entry in
 * it.
 */
package com.sellalia.application.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.adapters.PressroomListAdapter;
import com.sellalia.application.dialogs.TextDialogFragment;
import com.sellalia.application.interfaces.Pressable;
import com.sellalia.application.model.Press;
import com.sellalia.application.webservices.PressroomService;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.List;

public class PressroomListActivity extends BaseDeatilActivity implements PressroomService.PressroomServiceCallback, AdapterView.OnItemClickListener {

    private static final String TAG =
            PressroomListActivity.class.getSimpleName();
    private ZappTextView tvSubtitle, tvTitle;
    private ListView list;
    private List<Press> presses;

    private PressroomListAdapter adapter;
    private Pressable pressable;

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pressroom_list);

        tvSubtitle = (ZappTextView) findViewById(R.id.tvSubtitle);
        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
        list = (ListView) findViewById(R.id.list);

        setTitle(getString(R.string.pressroom));

        // Both extras are required. If either is missing, the activity closes and returns before
        // any view is filled or the service is called, so later code can rely on pressable and
        // title being set.
        if(getIntent().hasExtra("extra_press")
                && getIntent().hasExtra("extra_title")){
            pressable = getIntent().getParcelableExtra("extra_press");
            title = getIntent().getStringExtra("extra_title");
        } else {
            finish();
            return;
        }

        tvTitle.setText(title);
        // The adapter holds this list instance, so results are copied into it in place rather than
        // assigned to the field.
        presses = new ArrayList<Press>();
        adapter = new PressroomListAdapter(this, presses);

        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        PressroomService service = new PressroomService(this, this);
        service.getPresses(pressable);
        showLoading(true);

        // Google Analytics
        Tracker tracker = PoliticaApplication.getTracker(this);
        tracker.setScreenName(getString(pressable.getGAName()));
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onPressroomResult(List<? extends Press> presses) {
        // An empty result leaves the current rows and subtitle as they were.
        if(!presses.isEmpty()){
            this.presses.clear();
            this.presses.addAll(presses);

            adapter.notifyDataSetChanged();

            // The count is followed by a noun chosen by that count: one item gives "1 " plus the
            // singular subtitle, and three items give "3 " plus the plural one.
            tvSubtitle.setText(presses.size() + " "
                    + (presses.size() == 1? pressable.getSingularSubtitle() : pressable.getPlurarSubtitle()));

        }

        showLoading(false);
    }

    @Override
    public void onPressroomError(String error) {
        // A null message skips the dialog, but the loading state still ends below.
        if(error != null){
            TextDialogFragment dialog = TextDialogFragment
                    .newInstance(getString(R.string.error), error);

            dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
        }

        showLoading(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i indexes the same list the adapter displays, and each Press builds the intent for its
        // own screen.
        startActivity(presses.get(i).getIntent(this));
    }
}
