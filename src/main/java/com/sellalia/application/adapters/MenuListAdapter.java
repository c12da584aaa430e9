/*
 * Lists BaseFragment entries in listitem_menu rows by their menu title and draws the one whose
 * title matches the current option in the gotham_bold typeface. The option starts from the
 * constructor and changes through setOption; a new option appears only after the list redraws its
 * rows, for example after notifyDataSetChanged.
 */
package com.sellalia.application.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellalia.application.R;
import com.sellalia.application.fragments.BaseFragment;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class MenuListAdapter extends ArrayAdapter<BaseFragment> {

    private List<BaseFragment> fragments;
    private Context context;
    private String option;

    public MenuListAdapter(Context context, List<BaseFragment> fragments,String optionTitle) {
        super(context, R.layout.listitem_menu, fragments);
        this.context = context;
        this.fragments = fragments;
        option=optionTitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_menu, null);
        ZappTextView tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(fragments.get(position).getMenuTitle());

        // Case-insensitive match: with option "Home", a fragment titled "HOME" is bolded. Rows
        // that don't match keep the layout typeface because every row is freshly inflated.
        if (fragments.get(position).getMenuTitle().equalsIgnoreCase(option)) {
            tvTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.gotham_bold)));
        }
        return view;
    }


    public void setOption(String optionTitle){
        this.option=optionTitle;
    }
}
