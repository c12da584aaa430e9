/*
 * Adapts New items to listitem_news rows. The title view shows the item's date, the subtitle view
 * shows its subtitle, and the avatar shows the first thumbnail image loaded through Universal
 * Image Loader.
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
import com.lanvinor.application.model.New;
import com.lanvinor.application.utils.ImageLoaderAvatar;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class NewsListAdapter extends ArrayAdapter<New> {

	private List<New> news;
	private Context context;

	public NewsListAdapter(Context context, List<New> News) {
		super(context, R.layout.listitem_news, News);
		// Keeps the same list handed to ArrayAdapter; getView reads items from it by position.
		this.news = News;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.listitem_news, null);
		ZappTextView tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);
		ZappTextView tvSubtitle = (ZappTextView) view.findViewById(R.id.tvSubtitle);
		ImageView ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
		New aNew = news.get(position);
		// The title view receives getDate, not a title.
		tvTitle.setText(aNew.getDate());
		tvSubtitle.setText(aNew.getSubtitle());
		// Only the first thumbnail is loaded, with an ImageLoaderAvatar for the same view. An item
		// with no thumbnails shows the placeholder drawable.
		if (!aNew.getImagesThumb().isEmpty()) {
			ImageLoader.getInstance().displayImage(aNew.getImagesThumb().get(0).getSrc(), ivAvatar, new ImageLoaderAvatar(context, ivAvatar));
		} else {
			ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);
		}
		return view;
	}

}
