/*
 * Binds New objects to listitem_news rows: the date goes in tvTitle, the title in tvSubtitle, and
 * the first thumbnail in ivAvatar.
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
import com.sellalia.application.model.New;
import com.sellalia.application.utils.ImageLoaderAvatar;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class NewsListAdapter extends ArrayAdapter<New> {

    private List<New> news;
    private Context context;

    public NewsListAdapter(Context context, List<New> News) {
        super(context, R.layout.listitem_news, News);
        this.news = News;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated fresh for each position, ignoring convertView.
        View rowView = LayoutInflater.from(context).inflate(R.layout.listitem_news, null);
        ZappTextView tvTitle = (ZappTextView) rowView.findViewById(R.id.tvTitle);
        ZappTextView tvSubtitle = (ZappTextView) rowView.findViewById(R.id.tvSubtitle);
        ImageView ivAvatar=(ImageView)rowView.findViewById(R.id.ivAvatar);

        New aNew = news.get(position);

        // Despite the view names, tvTitle holds the date and tvSubtitle the headline title.
        tvTitle.setText(aNew.getDate());
        tvSubtitle.setText(aNew.getTitle());

        // Uses getImagesThumb, not full images; when thumbnails exist the first src is loaded
        // through an ImageLoaderAvatar bound to this row's avatar, otherwise the placeholder is
        // set synchronously.
        if(!aNew.getImagesThumb().isEmpty()){
            ImageLoader.getInstance().displayImage(aNew.getImagesThumb().get(0).getSrc(),ivAvatar,new ImageLoaderAvatar(context, ivAvatar));
        }else{
            ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);
        }

        return rowView;
    }
}
