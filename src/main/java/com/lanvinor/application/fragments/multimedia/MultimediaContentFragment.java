/*
 * Shows one Multimedia item as an image page, with a play button that opens its link in another
 * app when the item has one. The image is loaded from the item's source through the shared
 * Universal Image Loader instance. The item is written to the saved state and read back in
 * onCreate, so a page that the system recreates still has it.
 */
package com.lanvinor.application.fragments.multimedia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.application.R;
import com.lanvinor.application.model.Multimedia;

/**
 *
 * An fragment to display mulmedia content, such as, an image into a view pager
 */
public class MultimediaContentFragment extends Fragment implements View.OnClickListener{

    private Multimedia multimedia;
    private ImageView ivPlayMultimedia,ivMultimedia;

    /**
     * multimedia must be non-null, because onCreateView reads its source at once. It is kept in
     * the saved state for a fragment that the system recreates.
     */
    public static MultimediaContentFragment newInstance(Multimedia multimedia){
        MultimediaContentFragment fragment  = new MultimediaContentFragment();
        fragment.multimedia = multimedia;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the bundle is null, and the field set by newInstance is kept.
        if (savedInstanceState != null) {
            multimedia = savedInstanceState.getParcelable("multimedia");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The item is stored as a Parcelable under the same key that onCreate reads.
        outState.putParcelable("multimedia", multimedia);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_multimedia_content, container, false);

        ivPlayMultimedia = (ImageView) view.findViewById(R.id.ivPlayMultimedia);
        ivMultimedia = (ImageView) view.findViewById(R.id.ivMultimedia);

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(multimedia.getSrc(), ivMultimedia);

        // Only items with a URL get a click handler, so onClick never parses a null URL; other
        // items hide the button.
        if(multimedia.getUrl()!=null){
            ivPlayMultimedia.setOnClickListener(this);
        }else {
            ivPlayMultimedia.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // ACTION_VIEW lets the system choose an app that can show the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(multimedia.getUrl()));
        startActivity(intent);
    }
}
