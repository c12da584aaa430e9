/*
 * Lists the press items of one category and opens a chosen item. The category object (a Pressable)
 * and a heading come from the intent. The adapter is bound to an empty list at once, and
 * PressroomService is asked to fetch the items with a loading indicator shown. When the results
 * arrive, that same list is filled and the adapter is refreshed. Tapping a row starts the intent
 * that the selected Press item builds for itself.
 */
package com.lanvinor.application.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.adapters.PressroomListAdapter;
import com.lanvinor.application.dialogs.TextDialogFragment;
import com.lanvinor.application.interfaces.Pressable;
import com.lanvinor.application.model.Press;
import com.lanvinor.application.webservices.PressroomService;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.List;

public class PressroomListActivity extends BaseDeatilActivity implements PressroomService.PressroomServiceCallback,
	AdapterView.OnItemClickListener {
	
	private final static String TAG = PressroomListActivity.class.getSimpleName();
	private ZappTextView tvSubtitle, tvTitle;
	private ListView list;
	private PressroomListAdapter adapter;
	/**
	 * The same list instance is given to the adapter, so later changes only need
	 * notifyDataSetChanged, not a new adapter.
	 */
	private List<Press> presses;
	/**
	 * Picks which press items the service fetches, and supplies the analytics screen name and the
	 * subtitle words.
	 */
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
		
		// Both extras are required; if either is missing the activity closes, and the return skips
		// the rest of setup.
		if (getIntent().hasExtra("extra_press") && getIntent().hasExtra("extra_title")) {
			
			pressable = getIntent().getParcelableExtra("extra_press");
			title = getIntent().getStringExtra("extra_title");
			
		} else {
			
			finish();
			return;
			
		}
		
		tvTitle.setText(title);
		
		presses = new ArrayList<Press>();
		adapter = new PressroomListAdapter(this, presses);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		
		PressroomService service = new PressroomService(this, this);
		service.getPresses(pressable);
		
		showLoading(true);
		
		Tracker mTracker = PoliticaApplication.getTracker(this);
		// getGAName returns a string resource id, which getString resolves.
		mTracker.setScreenName(getString(pressable.getGAName()));
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		
	}
	
	@Override
	public void onPressroomResult(List<? extends Press> presses) {
		
		// An empty result leaves the previous rows and subtitle unchanged and only hides the
		// loading indicator.
		if (!presses.isEmpty()) {
			
			this.presses.clear();
			this.presses.addAll(presses);
			adapter.notifyDataSetChanged();
			// The count picks the wording: 1 uses the singular subtitle, while 0 is never shown
			// and 3 gives "3 " plus the plural subtitle.
			tvSubtitle.setText(presses.size() + " " + 
					(presses.size() == 1 ? pressable.getSingularSubtitle() : pressable.getPlurarSubtitle()));
			
		}
		
		showLoading(false);
		
	}

	@Override
	public void onPressroomError(String errorMsg) {
		
		// A null message shows no dialog, but the loading indicator is still hidden.
		if (errorMsg != null) {
			
			TextDialogFragment textDialogFragment = TextDialogFragment.newInstance(getString(R.string.error), errorMsg);
			textDialogFragment.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
			
		}
		
		showLoading(false);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// position indexes the same list the adapter shows, so the tapped row matches the item
		// that builds the intent.
		startActivity(presses.get(position).getIntent(this));
		
	}
	
}
