/*
 * Turns a list of Press items into list rows: getView inflates a row, fills two text views from
 * the item, and loads the first thumbnail through the shared ImageLoader instance. When there is
 * no thumbnail it falls back to an image resource that the item supplies. A second image view
 * shows a type icon only when the item gives a positive resource id. The list passed to the
 * constructor goes to ArrayAdapter and is also kept here, and getView reads each position from it.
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
import com.lanvinor.application.model.Press;
import com.lanvinor.application.utils.ImageLoaderAvatar;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class PressroomListAdapter extends ArrayAdapter<Press> {

    private List<Press> presses;
    private Context context;

    public PressroomListAdapter(Context context, List<Press> presses) {
        super(context, R.layout.listitem_pressroom, presses);
        this.presses = presses;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View singlePressroomView = LayoutInflater.from(context).inflate(R.layout.listitem_pressroom, null);
        ZappTextView tvSubtitle = (ZappTextView) singlePressroomView.findViewById(R.id.tvSubtitle);
        ZappTextView tvTitle = (ZappTextView) singlePressroomView.findViewById(R.id.tvTitle);
        ImageView ivAvatarType = (ImageView) singlePressroomView.findViewById(R.id.ivAvatarType);
        ImageView ivAvatar = (ImageView) singlePressroomView.findViewById(R.id.ivAvatar);

        final Press press = this.presses.get(position);

        // The date fills tvTitle and the press title fills tvSubtitle.
        tvTitle.setText(press.getDate());
        tvSubtitle.setText(press.getTitle());

        // A null thumbnail list and an empty one both take the fallback; otherwise only element 0
        // is displayed.
        if (press.getImagesThumb() != null && !press.getImagesThumb().isEmpty()) {
            ImageLoader.getInstance().displayImage(press.getImagesThumb().get(0).getSrc(), ivAvatar,
                    new ImageLoaderAvatar(context, ivAvatar));
        } else {
            ivAvatar.setImageResource(press.getImageNotAvailableResourceId());
        }

        // The image type is used directly as a drawable id; zero or a negative value leaves the
        // icon at its layout visibility.
        if (press.getImageType() > 0) {
            ivAvatarType.setImageResource(press.getImageType());
            ivAvatarType.setVisibility(View.VISIBLE);
        }

        return singlePressroomView;
    }
}
