/*
 * Shows Schedule entries in listitem_schedule rows: category and description as text, plus month,
 * day and time split out of the schedule's date string. The date is parsed with the pattern
 * dd/MM/yyyy - HH:mm and read back field by field through a Calendar.
 */
package com.sellalia.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellalia.application.R;
import com.sellalia.application.model.Schedule;
import com.sellalia.application.utils.Util;

import components.ZappTypography.ZappTextView;

import java.text.DateFormat;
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


        Schedule schedule = schedules.get(position);

        tvTitle.setText(schedule.getCategory());
        tvSubtitle.setText(schedule.getDescription());

        DateFormat formatter;
        Date date;
        // The pattern is fixed and a new formatter with the default locale is built for every row;
        // any getDate() string not in this day/month/year - hour:minute form throws
        // ParseException.
        formatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm");

        try {
            date = formatter.parse(schedule.getDate());

            Calendar c = Calendar.getInstance();
            c.setTime(date);

            // The month is the short display name in the device locale, so its text varies with
            // language; day, hour and minute each pass through Util.addZero before display.
            tvMonth.setText(c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()));
            tvDay.setText(Util.addZero(c.get(Calendar.DAY_OF_MONTH)));
            tvHour.setText(Util.addZero(c.get(Calendar.HOUR_OF_DAY)) + ":" + Util.addZero(c.get(Calendar.MINUTE)));

        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and the row is still returned, with
            // month, day and hour left as the layout defines them, while title and subtitle, set
            // before parsing, still show.
            e.printStackTrace();
        }

        return rowView;
    }
}
