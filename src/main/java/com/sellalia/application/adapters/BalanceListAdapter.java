/*
 * Binds Balance objects to listitem_balance rows, each showing title, description, zone and the
 * first icon. The constructor's list goes to super and to a field, and getView looks each row's
 * Balance up by position there.
 */
package com.sellalia.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellalia.application.R;
import com.sellalia.application.model.Balance;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class BalanceListAdapter extends ArrayAdapter<Balance> {

    private List<Balance> balances;
    private Context context;

    public BalanceListAdapter(Context context, List<Balance> balances) {
        super(context, R.layout.listitem_balance, balances);
        this.balances = balances;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated anew per call; convertView is ignored, so each row is built from scratch.
        View rowView = LayoutInflater.from(context).inflate(R.layout.listitem_balance, null);
        ZappTextView tvDescription = (ZappTextView) rowView.findViewById(R.id.tvDescription);
        ZappTextView tvName = (ZappTextView) rowView.findViewById(R.id.tvName);
        ZappTextView tvZone = (ZappTextView) rowView.findViewById(R.id.tvZone);

        ImageView ivAvatar = (ImageView) rowView.findViewById(R.id.ivAvatar);

        Balance balance = balances.get(position);

        tvName.setText(balance.getTitle());
        tvDescription.setText(balance.getDescription());

        // Zone goes into its own tvZone text view, shown beside title and description.
        tvZone.setText(balance.getZone());

        // With a non-empty icon list, the first entry's src URL goes to ImageLoader, which loads
        // it asynchronously into ivAvatar; with an empty list the placeholder drawable is set
        // directly.
        if(!balance.getIcon().isEmpty()){
            ImageLoader.getInstance().displayImage(balance.getIcon().get(0).getSrc(),ivAvatar);
        }else{
            ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);
        }

        return rowView;
    }
}
