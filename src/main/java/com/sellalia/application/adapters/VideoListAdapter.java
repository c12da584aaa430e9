/*
 * Builds a ListView row for each Video with its name, age and description in text views, plus a
 * preview image and a profile avatar loaded through Universal Image Loader. A tap on the preview
 * opens the video's source URI with an ACTION_VIEW intent. The field and the superclass hold the
 * same list, so positions index the same items.
 */
package com.sellalia.application.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellalia.application.R;
import com.sellalia.application.model.Video;
import com.sellalia.application.utils.ImageLoaderAvatar;
import com.sellalia.application.utils.ImageLoaderVideoAvatar;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class VideoListAdapter extends ArrayAdapter<Video> {
    private List<Video> videos;
    private Context context;

    public VideoListAdapter(Context context, List<Video> videos) {
        super(context, R.layout.listitem_video, videos);
        this.videos = videos;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View myView = LayoutInflater.from(context).inflate(R.layout.listitem_video, null);
        ZappTextView tvDescription = (ZappTextView) myView.findViewById(R.id.tvDescription);
        ZappTextView tvSubtitle = (ZappTextView) myView.findViewById(R.id.tvSubtitle);
        ZappTextView tvTitle = (ZappTextView) myView.findViewById(R.id.tvTitle);
        ImageView ivAvatar = (ImageView) myView.findViewById(R.id.ivAvatar);
        ImageView ivVideoImage = (ImageView) myView.findViewById(R.id.ivVideoImage);
        final Video video = this.videos.get(position);
        tvTitle.setText(video.getName());
        tvSubtitle.setText(video.getAge());
        tvDescription.setText(video.getDescription());
        // Only the first preview image is used. With none, ivVideoImage keeps whatever the layout
        // gives it, unlike the avatar, which falls back to a placeholder.
        if (!video.getImageVideo().isEmpty()) {
            ImageLoader.getInstance().displayImage(video.getImageVideo().get(0).getSrc(), ivVideoImage, new ImageLoaderVideoAvatar(context, ivVideoImage));
        }
        if (!video.getImageProfile().isEmpty()) {
            ImageLoader.getInstance().displayImage(video.getImageProfile().get(0).getSrc(), ivAvatar, new ImageLoaderAvatar(context, ivAvatar));
        } else {
            ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);
        }
        // The listener reads the list at click time by the captured position, so it opens whatever
        // video sits at that index then. getVideo() must not be null, because its src is read
        // directly.
        ivVideoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(videos.get(position).getVideo().getSrc()));
                context.startActivity(i);
            }
        });
        return myView;
    }
}
