/*
 * Binds a list of title and path pairs to rows, showing each title and activating the row whose
 * path equals the playing path. Taps are passed to the ElementListener with the row's path. The
 * listener decides what happens and calls setPlaying to move the mark.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickbackgroundmusic;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.piano.lessons.teacher.Mozart.R;

import java.util.ArrayList;

/**
 * Rows of the background music list: a song title each; the song playing is shown activated.
 */
public class PickBackgroundMusicListAdapter
        extends RecyclerView.Adapter<PickBackgroundMusicListAdapter.ViewHolder> {

    public interface ElementListener {
        /** A row was tapped; path is its song's path as SongLoader takes it. */
        void onElementClicked(String path);
    }

    /** Title and path of each song. */
    private final ArrayList<Pair<String, String>> songs;
    private final ElementListener listener;
    /**
     * Path of the playing song, or null; compared with each row's path by equals.
     */
    private String playing;

    public PickBackgroundMusicListAdapter(ArrayList<Pair<String, String>> songs, ElementListener listener,
                                          String playing) {
        this.songs = songs;
        this.listener = listener;
        this.playing = playing;
    }

    /** Marks the song playing, or none for null. */
    public void setPlaying(String path) {
        playing = path;
        // The whole list is rebound because both the old and the new playing rows change.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_pick_background_music, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Pair<String, String> song = songs.get(position);
        holder.titleTv.setText(song.first);
        // With playing null no row is activated, since equals on a non-null path returns false for
        // null.
        holder.itemView.setActivated(song.second.equals(playing));
        // A fresh listener is set at every bind because rows are recycled and must report the song
        // now bound to them.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onElementClicked(song.second);
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;

        ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.row_pick_background_music_title_tv);
        }
    }
}
