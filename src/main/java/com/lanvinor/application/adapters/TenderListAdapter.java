/*
 * Lists Tender items by title and subtitle, and every row shares one avatar image whose URL is
 * fixed when the adapter is built. getView loads that URL through the shared ImageLoader for each
 * row, or shows a placeholder drawable when the URL is empty.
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
import com.lanvinor.application.model.Tender;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class TenderListAdapter extends ArrayAdapter<Tender> {

    private List<Tender> tenders;
    private Context context;
    /**
     * This URL is the same for every row, and it must be non-null because getView calls isEmpty on
     * it.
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
        View singleTenderView = LayoutInflater.from(context).inflate(R.layout.listitem_tender, null);


        ZappTextView tvSubtitle = (ZappTextView) singleTenderView.findViewById(R.id.tvSubtitle);
        ZappTextView tvTitle = (ZappTextView) singleTenderView.findViewById(R.id.tvTitle);
        ImageView ivAvatar = (ImageView) singleTenderView.findViewById(R.id.ivAvatar);

        final Tender tender = this.tenders.get(position);

        tvTitle.setText(tender.getTitle());
        tvSubtitle.setText(tender.getSubtitle());

        // An empty string selects the placeholder, and per-item data never affects the image. No
        // listener is passed here, unlike the adapters that use ImageLoaderAvatar.
        if (!this.imageUrl.isEmpty()) {
            ImageLoader.getInstance().displayImage(this.imageUrl, ivAvatar);
        } else {
            ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);
        }

        return singleTenderView;
    }
}
