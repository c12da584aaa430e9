/*
 * Builds a ListView row for each Tender with its title and subtitle, and shows one image shared by
 * all rows. The URL given to the constructor is loaded into every row's avatar through Universal
 * Image Loader, or a placeholder drawable is set when that URL is empty. The tenders field and the
 * superclass hold the same list, so positions index the same items.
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
import com.sellalia.application.model.Tender;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class TenderListAdapter extends ArrayAdapter<Tender> {
    private List<Tender> tenders;
    private Context context;
    /**
     * The same image for every row. It must not be null, since getView calls isEmpty on it.
     */
    private String imageUrl;

    public TenderListAdapter(Context context, List<Tender> tenders, String imageUrl) {
        super(context, R.layout.listitem_tender, tenders);
        this.tenders = tenders;
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View myView = LayoutInflater.from(context).inflate(R.layout.listitem_tender, null);
        ZappTextView tvSubtitle = (ZappTextView) myView.findViewById(R.id.tvSubtitle);
        ZappTextView tvTitle = (ZappTextView) myView.findViewById(R.id.tvTitle);
        ImageView ivAvatar = (ImageView) myView.findViewById(R.id.ivAvatar);
        final Tender tender = this.tenders.get(position);
        tvTitle.setText(tender.getTitle());
        tvSubtitle.setText(tender.getSubtitle());
        if (!imageUrl.isEmpty()) {
            ImageLoader.getInstance().displayImage(this.imageUrl, ivAvatar);
        } else {
            ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);
        }
        return myView;
    }
}
