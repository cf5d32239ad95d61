/*
 * Drives a one-row week strip of seven day cells for a RecyclerView. Each cell shows the locale's
 * short weekday name and is highlighted when its index matches selectedDay. A cell shows an
 * indicator when any enabled scheduled event falls on that day, using
 * CalAutomationsListAdapter.isScheduledOnDay with Sunday as 0. Callers push in the events, the
 * selected day and the measured width, each of which rebinds all cells. Taps are only reported to
 * the listener, which must call setSelectedDay itself for the highlight to move.
 */
package com.rendalio.pvcore.v2.automations;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.ScheduledEvent;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalAutomationsDayAdapter extends RecyclerView.Adapter<CalAutomationsDayAdapter.DayViewHolder> {

    private static final int DAYS_IN_WEEK = 7;

    private List<ScheduledEvent> scheduledEvents = new ArrayList<>();
    /**
     * -1 means no day is selected; no position from 0 to 6 matches it, so no cell is highlighted.
     */
    private int selectedDay = -1;
    /**
     * Stays 0 until measured, and while it is 0 the cells keep the width from their layout.
     */
    private int recyclerWidth = 0;

    private CalAutomationsDayAdapterListener listener;

    public interface CalAutomationsDayAdapterListener {
        void onDaySelected(int day);
    }

    public CalAutomationsDayAdapter(CalAutomationsDayAdapterListener listener) {
        this.listener = listener;
    }

    public int getRecyclerWidth() {
        return recyclerWidth;
    }

    public void setRecyclerWidth(int recyclerWidth) {
        // Notifies only on a real change, so repeated calls with the same width do not rebind
        // every cell.
        if (this.recyclerWidth != recyclerWidth) {
            this.recyclerWidth = recyclerWidth;
            notifyDataSetChanged();
        }
    }

    public void setScheduledEvents(List<ScheduledEvent> events) {
        scheduledEvents.clear();
        scheduledEvents.addAll(events);
        notifyDataSetChanged();
    }

    public void setSelectedDay(int day) {
        selectedDay = day;
        notifyDataSetChanged();
    }

    private boolean hasEventsOnDay(int day) {
        for (ScheduledEvent event : scheduledEvents) {
            // Disabled events never light the indicator, even when scheduled for that day.
            if (event.isEnabled() && CalAutomationsListAdapter.isScheduledOnDay(event, day)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_recycler_item_calendar_day, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        final int day = position;
        boolean selected = day == selectedDay;

        if (recyclerWidth > 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Integer division splits the width evenly: 1080 pixels gives 154 per cell, leaving 2
            // pixels unused.
            params.width = recyclerWidth / DAYS_IN_WEEK;
            holder.itemView.setLayoutParams(params);
        }

        // DateFormatSymbols arrays are indexed by Calendar day constants, Sunday being 1
        String[] dayNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        // Position 3, Wednesday in isScheduledOnDay, reads index 4, which is Calendar.WEDNESDAY.
        holder.dayLabel.setText(dayNames[day + 1]);
        holder.dayLabel.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.dayLabel.setTextColor(selected ? Color.WHITE
                : ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextPrimary));
        holder.itemView.setBackgroundColor(selected
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.accent_color) : Color.TRANSPARENT);
        holder.itemView.setSelected(selected);
        // INVISIBLE rather than GONE keeps the indicator's space, so labels stay aligned across
        // cells.
        holder.dayIndicator.setVisibility(hasEventsOnDay(day) ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDaySelected(day);
            }
        });
    }

    @Override
    public int getItemCount() {
        return DAYS_IN_WEEK;
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder {
        TextView dayLabel;
        View dayIndicator;

        DayViewHolder(View itemView) {
            super(itemView);
            dayLabel = (TextView) itemView.findViewById(R.id.day_label);
            dayIndicator = itemView.findViewById(R.id.day_indicator);
            dayIndicator.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.accent_color));
        }
    }
}
