/*
 * Renders Video items as rows with name, age, description, a profile avatar and a video thumbnail,
 * and opens the video when the thumbnail is tapped. Both images come from the shared ImageLoader,
 * each with its own helper built on the target view. The click handler captures the row position;
 * on a tap it turns the video's source string into a URI and starts an ACTION_VIEW activity with
 * it.
 */
package com.lanvinor.application.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.application.R;
import com.lanvinor.application.model.Video;
import com.lanvinor.application.utils.ImageLoaderAvatar;
import com.lanvinor.application.utils.ImageLoaderVideoAvatar;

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
        View singleVideoView = LayoutInflater.from(context).inflate(R.layout.listitem_video, null);
        ZappTextView tvDescription = (ZappTextView) singleVideoView.findViewById(R.id.tvDescription);
        ZappTextView tvSubtitle = (ZappTextView) singleVideoView.findViewById(R.id.tvSubtitle);
        ZappTextView tvTitle = (ZappTextView) singleVideoView.findViewById(R.id.tvTitle);
        ImageView ivAvatar = (ImageView) singleVideoView.findViewById(R.id.ivAvatar);
        ImageView ivVideoImage = (ImageView) singleVideoView.findViewById(R.id.ivVideoImage);

        final Video video = this.videos.get(position);

        tvTitle.setText(video.getName());
        // The age is turned into text by concatenation with the Spanish suffix; for example, 25
        // becomes "25 años".
        tvSubtitle.setText(video.getAge() + " años");
        tvDescription.setText(video.getDescription());

        // When there is no video image nothing is set, so the thumbnail keeps its layout drawable;
        // the profile image below gets a placeholder instead.
        if (!video.getImageVideo().isEmpty()) {
            ImageLoader.getInstance().displayImage(video.getImageVideo().get(0).getSrc(), ivVideoImage,
                    new ImageLoaderVideoAvatar(context, ivVideoImage));
        }

        if (!video.getImageProfile().isEmpty()) {
            ImageLoader.getInstance().displayImage(video.getImageProfile().get(0).getSrc(), ivAvatar,
                    new ImageLoaderAvatar(context, ivAvatar));
        } else {
            ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);
        }


        ivVideoImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                // This reads the list at tap time using the captured position, not the video
                // local, so the item must still be at that index, and getVideo() must be non-null.
                i.setData(Uri.parse(videos.get(position).getVideo().getSrc()));
                context.startActivity(i);
            }
        });

        return singleVideoView;
    }

}
