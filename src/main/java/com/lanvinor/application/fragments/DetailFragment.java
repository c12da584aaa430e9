/*
 * Shows a text, a share button and a list of titled sections, each holding Multimedia entries, and
 * keeps these values across recreation through the saved-state bundle. For each map key,
 * onCreateView adds a heading and then one row per entry. Rows under a key equal to the links
 * string open the entry's src in a viewer, rows under the downloads string fetch it on a
 * background task, and other rows get no click handler. The share button sends shareText as plain
 * text through an ACTION_SEND intent. After a restore the map is a HashMap, so the section order
 * is unspecified.
 */
package com.lanvinor.application.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvinor.application.R;
import com.lanvinor.application.model.Multimedia;
import com.lanvinor.application.utils.Util;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailFragment extends Fragment {

    private ZappTextView tvText, tvButton;
    private LinearLayout llMoreContent;
    private String text;
    /**
     * Keys are raw section names; each value holds that section's entries in display order.
     */
    private Map<String, List<Multimedia>> more;
    private String buttonStr;
    private String shareText;



    /**
     * more must not be null. Each key must contain a hyphen, because the part after the first one
     * becomes the section heading. The values are kept in the saved state, so a fragment that the
     * system recreates shows them again.
     */
    public static DetailFragment newInstance(String text, Map<String, List<Multimedia>> more, String btt, String shareText){
        DetailFragment f = new DetailFragment();
        f.text = text;
        f.more = more;
        f.buttonStr = btt;
        f.shareText = shareText;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            text = savedInstanceState.getString("text");
            buttonStr = savedInstanceState.getString("buttonStr");
            shareText = savedInstanceState.getString("shareText");
            // Each map entry was stored as its own parcelable list under its key, so the map is
            // rebuilt key by key; the type and order of the original map are not kept.
            Bundle moreState = savedInstanceState.getBundle("more");
            more = new HashMap<>();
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
            // Copied into an ArrayList because putParcelableArrayList takes that type, whatever
            // List the map held.
            moreState.putParcelableArrayList(key, new ArrayList<>(more.get(key)));
        }
        outState.putBundle("more", moreState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);

        tvButton = (ZappTextView) view.findViewById(R.id.tvButton);
        llMoreContent = (LinearLayout) view.findViewById(R.id.llMoreContent);
        tvText = (ZappTextView) view.findViewById(R.id.tvText);

        tvText.setText(text);
        tvButton.setText(buttonStr);

        tvButton.setOnClickListener(new ShareClickListener());


        for(Map.Entry<String, List<Multimedia>> pair : more.entrySet()){
            View moreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_text_more_title, null);

            ZappTextView tvTitle = (ZappTextView) moreView.findViewById(R.id.tvTitle);

            String title = pair.getKey();

            // The heading is the text between the first hyphen and the next one: a key of
            // "2-Links-old" shows "Links".
            tvTitle.setText(title.split("-")[1]);
            llMoreContent.addView(tvTitle);

            for(Multimedia multimedia : pair.getValue()){
                moreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_text_more, null);
                tvTitle = (ZappTextView) moreView.findViewById(R.id.tvTitle);
                tvTitle.setText(multimedia.getTitle());
                tvTitle.setTag(multimedia);

                // The full key, not the heading, is compared with the string resources, ignoring
                // case, to choose the click behaviour.
                if(title.equalsIgnoreCase(getString(R.string.links))){
                    tvTitle.setOnClickListener(new LinkClickListener());
                } else if(title.equalsIgnoreCase(getString(R.string.downloads))){
                    tvTitle.setOnClickListener(new DownloadClickListener());
                }

                llMoreContent.addView(moreView);
            }
        }

        llMoreContent.invalidate();

        return view;
    }

    private class ShareClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,  getString(R.string.share_email_subject));
            // Receiving apps are chosen by the action and the plain-text type; no chooser is
            // forced.
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }

    private class LinkClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // The tag set in onCreateView carries the entry; a row without a Multimedia tag does
            // nothing.
            if(v.getTag() != null && v.getTag() instanceof Multimedia){
                Multimedia multimedia = (Multimedia) v.getTag();

                Intent i = new Intent(Intent.ACTION_VIEW);
                // src is parsed as a URI and handed to whatever activity handles ACTION_VIEW for
                // it.
                i.setData(Uri.parse(multimedia.getSrc()));
                startActivity(i);
            }

        }
    }


    private class DownloadClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            final Multimedia multimedia = (Multimedia) v.getTag();
            // Util.downloadFile runs off the main thread; the task returns nothing and reports no
            // result to the fragment.
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... params) {
                    Util.downloadFile(getActivity(), multimedia.getTitle(), multimedia.getSrc());
                    return null;
                }
            }.execute();
        }
    }
}
