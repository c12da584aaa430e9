/*
 * Displays Schedule items as rows with a category, a description and a calendar-style block of
 * month, day and time. The item's date string is parsed with a fixed pattern into a Calendar, and
 * the three date views are filled from it. The text views are set before parsing, so they show
 * even when the date cannot be read.
 */
package com.lanvinor.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanvinor.application.R;
import com.lanvinor.application.model.Schedule;
import com.lanvinor.application.utils.Util;

import components.ZappTypography.ZappTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleListAdapter extends ArrayAdapter<Schedule> {

    private List<Schedule> schedules;
    private Context context;

    public ScheduleListAdapter(Context context, List<Schedule> Schedules) {
        super(context, R.layout.listitem_schedule, Schedules);
        this.schedules = Schedules;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.listitem_schedule, null);
        ZappTextView tvHour = (ZappTextView) rowView.findViewById(R.id.tvHour);
        ZappTextView tvDay = (ZappTextView) rowView.findViewById(R.id.tvDay);
        ZappTextView tvMonth = (ZappTextView) rowView.findViewById(R.id.tvMonth);

        ZappTextView tvTitle = (ZappTextView) rowView.findViewById(R.id.tvTitle);
        ZappTextView tvSubtitle = (ZappTextView) rowView.findViewById(R.id.tvSubtitle);

        final Schedule schedule = this.schedules.get(position);

        tvTitle.setText(schedule.getCategory());
        tvSubtitle.setText(schedule.getDescription());

        // The string must match day/month/year, then a hyphen with a space on each side, then a
        // 24-hour hour and minute; the formatter uses the device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
        try {
            Date date = simpleDateFormat.parse(schedule.getDate());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // The month shows as its short name in the device locale, and the day, hour and minute
            // pass through Util.addZero. The hour comes from HOUR_OF_DAY, so afternoon times stay
            // in the 13–23 range.
            tvMonth.setText(cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()));
            tvDay.setText(Util.addZero(cal.get(Calendar.DATE)));
            tvHour.setText(Util.addZero(cal.get(Calendar.HOUR_OF_DAY)) + ":" + Util.addZero(cal.get(Calendar.MINUTE)));

        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return rowView;
    }
}
