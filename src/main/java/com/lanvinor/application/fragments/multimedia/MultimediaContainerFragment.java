/*
 * Shows a list of Multimedia items as swipeable pages with a dot indicator, or a "not available"
 * image when there are none. newInstance stores the list only in a field, and onCreateView picks
 * one of the two layouts from it.
 */
package com.lanvinor.application.fragments.multimedia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvinor.application.R;
import com.lanvinor.application.model.Multimedia;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 *
 * An fragment comntaining a view pager to navegate to various multimedia content
 */
public class MultimediaContainerFragment extends Fragment {

    private CirclePageIndicator cpiMultimedia;
    private ViewPager vpMultimedia;
    private List<Multimedia> multimedias;
    private MultimediaViewPagerAdapter adapter;
    private ImageView ivNotAvailable;

    public static MultimediaContainerFragment newInstance(List<Multimedia> multimedias){
        MultimediaContainerFragment fragment = new MultimediaContainerFragment();
        fragment.multimedias = multimedias;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_multimedia_container,container,false);

        cpiMultimedia = (CirclePageIndicator) view.findViewById(R.id.cpiMultimedia);
        vpMultimedia = (ViewPager) view.findViewById(R.id.vpMultimedia);
        ivNotAvailable = (ImageView) view.findViewById(R.id.ivNotAvailable);


        // A null list counts as empty. A fragment that the system recreates without newInstance
        // has a null list, so it shows the placeholder image.
        if(multimedias!=null&&!multimedias.isEmpty()) {
            adapter = new MultimediaViewPagerAdapter(getChildFragmentManager(), multimedias);
            vpMultimedia.setAdapter(adapter);
            // The indicator is attached only after the pager has its adapter, because setViewPager
            // reads the pager's adapter.
            cpiMultimedia.setViewPager(vpMultimedia);
        }else {
            vpMultimedia.setVisibility(View.GONE);
            cpiMultimedia.setVisibility(View.GONE);
            ivNotAvailable.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
