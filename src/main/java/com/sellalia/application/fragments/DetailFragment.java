/*
 * Builds a detail screen with a text and a button that sends shareText with ACTION_SEND. For each
 * entry of the more map it adds a heading followed by one row per Multimedia item. Rows whose
 * group key matches the links string open the item's src with ACTION_VIEW, and rows matching the
 * downloads string fetch it through Util.downloadFile on a background thread. onSaveInstanceState
 * and onCreate carry all four values through a Bundle, with each list stored as a parcelable
 * ArrayList.
 */
package com.sellalia.application.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sellalia.application.R;
import com.sellalia.application.model.Multimedia;
import com.sellalia.application.utils.Util;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shows a text, a share button and grouped lists of links and downloads.
 */
public class DetailFragment extends Fragment {
    private String text;
    /**
     * The second hyphen-separated part of each key is shown as the group heading, and the whole
     * key decides how the rows respond to clicks.
     */
    private Map<String, List<Multimedia>> more;
    private String buttonStr;
    private String shareText;

    private LinearLayout llMoreContent;
    private ZappTextView tvButton;
    private ZappTextView tvText;

    /**
     * more must not be null, because onCreateView iterates over it. The values are kept in the
     * saved state, so a fragment that the system recreates shows them again.
     */
    public static DetailFragment newInstance(String text, Map<String, List<Multimedia>> more, String buttonStr, String shareText) {
        DetailFragment detailFragment = new DetailFragment();
        detailFragment.text = text;
        detailFragment.more = more;
        detailFragment.buttonStr = buttonStr;
        detailFragment.shareText = shareText;
        return detailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            text = savedInstanceState.getString("text");
            buttonStr = savedInstanceState.getString("buttonStr");
            shareText = savedInstanceState.getString("shareText");
            Bundle moreState = savedInstanceState.getBundle("more");
            more = new HashMap<>();
            // This only runs when state was saved. It rebuilds more as a HashMap from the nested
            // bundle written by onSaveInstanceState.
            for (String key : moreState.keySet()) {
                more.put(key, moreState.getParcelableArrayList(key));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("text", text);
        outState.putString("buttonStr", buttonStr);
        outState.putString("shareText", shareText);
        Bundle moreState = new Bundle();
        for (String key : more.keySet()) {
            // putParcelableArrayList takes an ArrayList of Parcelable values, so each list is
            // copied into one, and Multimedia has to be Parcelable.
            moreState.putParcelableArrayList(key, new ArrayList<>(more.get(key)));
        }
        outState.putBundle("more", moreState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail, container, false);
        tvButton = (ZappTextView) rootView.findViewById(R.id.tvButton);
        // The layout is freshly inflated on each onCreateView, so this container starts empty
        // before the groups are appended.
        llMoreContent = (LinearLayout) rootView.findViewById(R.id.llMoreContent);
        tvText = (ZappTextView) rootView.findViewById(R.id.tvText);

        tvText.setText(text);
        tvButton.setText(this.buttonStr);
        tvButton.setOnClickListener(new ShareClickListener());

        Iterator<Map.Entry<String, List<Multimedia>>> iterator = more.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<Multimedia>> entry = iterator.next();
            View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_text_more_title, null);
            ZappTextView zappTextView = (ZappTextView) titleView.findViewById(R.id.tvTitle);
            String key = entry.getKey();
            // For example, the key "1-Links" shows "Links". A key with no hyphen makes split
            // return one element, and index 1 then throws ArrayIndexOutOfBoundsException.
            zappTextView.setText(key.split("-")[1]);
            llMoreContent.addView(zappTextView);
            for (Multimedia multimedia : entry.getValue()) {
                View moreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_text_more, null);
                ZappTextView zappTextViewMore = (ZappTextView) moreView.findViewById(R.id.tvTitle);
                zappTextViewMore.setText(multimedia.getTitle());
                // The tag carries the item to whichever listener is attached below.
                zappTextViewMore.setTag(multimedia);
                // The whole key, prefix included, is compared with the two string resources,
                // ignoring case. A key matching neither leaves its rows without a click listener.
                if (key.equalsIgnoreCase(getString(R.string.links))) {
                    zappTextViewMore.setOnClickListener(new LinkClickListener());
                } else if (key.equalsIgnoreCase(getString(R.string.downloads))) {
                    zappTextViewMore.setOnClickListener(new DownloadClickListener());
                }
                llMoreContent.addView(moreView);
            }
        }
        llMoreContent.invalidate();
        return rootView;
    }

    private class DownloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final Multimedia multimedia = (Multimedia) v.getTag();
            // The download runs in doInBackground, off the main thread, using the item's title and
            // src.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    Util.downloadFile(getActivity(), multimedia.getTitle(), multimedia.getSrc());
                    return null;
                }
            }.execute();
        }
    }

    private class LinkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Items without a Multimedia tag are ignored.
            if (v.getTag() != null && v.getTag() instanceof Multimedia) {
                Multimedia multimedia = (Multimedia) v.getTag();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(multimedia.getSrc()));
                startActivity(i);
            }
        }
    }

    private class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // No target package or chooser is set, so the system resolves any activity that
            // accepts plain text.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_email_subject));
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }
}
