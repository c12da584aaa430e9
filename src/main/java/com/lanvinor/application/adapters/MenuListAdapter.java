package com.lanvinor.application.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanvinor.application.R;
import com.lanvinor.application.fragments.BaseFragment;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class MenuListAdapter extends ArrayAdapter<BaseFragment> {

	private List<BaseFragment> fragments;
	private Context context;
	/**
	 * Holds the menu title to highlight. getView compares each row's title against it, ignoring
	 * case.
	 */
	private String option;

	public MenuListAdapter(Context context, List<BaseFragment> fragments, String option) {
		super(context, R.layout.listitem_menu, fragments);
		this.context = context;
		this.fragments = fragments;
		this.option = option;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row, so only the matching row receives the bold typeface.
		View view = LayoutInflater.from(context).inflate(R.layout.listitem_menu, null);
		ZappTextView tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);
		tvTitle.setText(fragments.get(position).getMenuTitle());
		if (fragments.get(position).getMenuTitle().equalsIgnoreCase(option)) {
			// Loads the font from assets at the path named by the gotham_bold string. For example,
			// option "News" bolds a row titled "NEWS".
			tvTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.gotham_bold)));
		}
		return view;
	}

	/**
	 * Changes which row is bolded. Rows already drawn change only when getView runs for them
	 * again.
	 */
	public void setOption(String option) {
		this.option = option;
	}

}
