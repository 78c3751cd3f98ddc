/*
 * Shows a song's tracks as rows, each with an instrument name and a pick counter, and reports the
 * chosen track number through ChooseMelodyListener. chosenTrack holds the marked track: the
 * constructor seeds it from Session for the song id, and a tap replaces it and redraws every row.
 * Rows are matched by track number, not by list position.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.Session;
import com.eltetor.piano.lessons.teacher.Mozart.service.model.TracksSort;

import java.util.ArrayList;

/**
 * Lists a song's tracks with their instrument names and pick counts. The chosen track's row is
 * marked: at first the one kept in Session for the song, then the one tapped.
 */
public class ChooseMelodyLineAdapter extends RecyclerView.Adapter<ChooseMelodyLineAdapter.ViewHolder> {

    public interface ChooseMelodyListener {
        void onTrackChoosen(int track);
    }

    private final ChooseMelodyListener listener;
    private final ArrayList<TracksSort> tracks;
    private final Context ctx;
    /**
     * A track number taken from the TracksSort pair, not a list position. It may match no row at
     * all.
     */
    private int chosenTrack;

    /**
     * A choice kept from before is reported to the listener at once, so that what is marked is
     * what the listener holds.
     */
    public ChooseMelodyLineAdapter(ChooseMelodyListener listener, ArrayList<TracksSort> tracks, Context ctx, int songId) {
        this.listener = listener;
        this.tracks = tracks;
        this.ctx = ctx;
        chosenTrack = Session.getInstance(ctx).getMelodyLine(songId);
        // The stored choice is reported only when some track has that number. Otherwise the
        // listener hears nothing until the user taps a row.
        for (TracksSort track : tracks) {
            if (track.getNameAndTrack().second == chosenTrack) {
                listener.onTrackChoosen(chosenTrack);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_choose_melody_line, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TracksSort track = tracks.get(position);
        holder.nameTv.setText(track.getNameAndTrack().first);
        holder.counterTv.setText(ctx.getString(R.string.choose_melody_line_counter, track.getCounter()));
        // Selection is reset on every bind because rows are recycled, so only the chosen track's
        // row looks selected.
        holder.itemView.setSelected(track.getNameAndTrack().second == chosenTrack);
        // The listener captures this row's track, which is why it is set again on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenTrack = track.getNameAndTrack().second;
                listener.onTrackChoosen(chosenTrack);
                // A full redraw clears the mark from the row chosen before, whose position is not
                // stored.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView counterTv;

        ViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.item_choose_melody_line_name_tv);
            counterTv = (TextView) view.findViewById(R.id.item_choose_melody_line_counter_tv);
        }
    }
}
