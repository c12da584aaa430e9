/*
 * Adapts a list of Balance objects to listitem_balance rows. Each row shows the title, description
 * and zone, plus the first icon loaded through Universal Image Loader.
 */
package com.lanvinor.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.application.R;
import com.lanvinor.application.model.Balance;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class BalanceListAdapter extends ArrayAdapter<Balance> {

	private List<Balance> balances;
	private Context context;

	public BalanceListAdapter(Context context, List<Balance> balances) {
		super(context, R.layout.listitem_balance, balances);
		// Keeps the same list handed to ArrayAdapter; getView reads items from it by position.
		this.balances = balances;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates its own row from listitem_balance, so no view state carries over
		// between positions.
		View view = LayoutInflater.from(context).inflate(R.layout.listitem_balance, null);
		ZappTextView tvDescription = (ZappTextView) view.findViewById(R.id.tvDescription);
		ZappTextView tvName = (ZappTextView) view.findViewById(R.id.tvName);
		ZappTextView tvZone = (ZappTextView) view.findViewById(R.id.tvZone);
		ImageView ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
		Balance balance = balances.get(position);
		tvName.setText(balance.getTitle());
		tvDescription.setText(balance.getDescription());
		tvZone.setText(balance.getZone());
		// Only the first icon entry is loaded. A balance with an empty icon list shows the bundled
		// placeholder drawable.
		if (!balance.getIcon().isEmpty()) {
			ImageLoader.getInstance().displayImage(balance.getIcon().get(0).getSrc(), ivAvatar);
		} else {
			ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);
		}
		return view;
	}
}
