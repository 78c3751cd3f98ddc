/*
 * Binds SongItem rows and passes each row's click, long click and report tap to a SongListener,
 * which makes every decision. SongItem is the shared record the fragment builds from assets, files
 * or search results. The adapter reads only price and type, to choose which views are visible. The
 * list is kept as given and never changed here, so a new list needs a new adapter.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.ListType;

import java.util.ArrayList;

/**
 * Rows of the song list: a title, the price of a locked song, and a report button on downloads.
 */
public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.ViewHolder> {

    public interface SongListener {
        void onSongClick(SongItem song);

        void onSongLongClick(SongItem song);

        void onReportClick(SongItem song);
    }

    /**
     * A listed song. A search result has no type and no path yet; id is then its service id.
     */
    public static class SongItem {
        public final String title;
        public final String path;
        public final ListType type;
        /** The asset's id, or the service's id of a download or search result. */
        public final int id;
        /** Price still to pay: 0 when the song is free or already owned. */
        public final int price;
        /**
         * Track passed on to the mode. It comes from the asset name, is 1 for files, and is 0 for
         * bpb assets and search results.
         */
        public final int track;

        public SongItem(String title, String path, ListType type, int id, int price, int track) {
            this.title = title;
            this.path = path;
            this.type = type;
            this.id = id;
            this.price = price;
            this.track = track;
        }
    }

    private final ArrayList<SongItem> songs;
    private final SongListener listener;

    public SongListAdapter(ArrayList<SongItem> songs, SongListener listener) {
        this.songs = songs;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pick_song, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SongItem song = songs.get(position);
        holder.titleTv.setText(song.title);
        // A price of 0 hides the price view; this is how free and owned songs appear.
        holder.priceTv.setVisibility(song.price > 0 ? View.VISIBLE : View.GONE);
        holder.priceTv.setText(String.valueOf(song.price));
        // The report button is visible only on download rows, so onReportClick receives only
        // download items.
        holder.reportBtn.setVisibility(song.type == ListType.DOWNLOAD ? View.VISIBLE : View.GONE);

        // Listeners are set on every bind because rows are recycled and each must point at its
        // current song.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSongClick(song);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onSongLongClick(song);
                // Returning true consumes the long press so that no normal click follows it.
                return true;
            }
        });
        holder.reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReportClick(song);
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final TextView priceTv;
        final View reportBtn;

        ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.row_pick_song_title_tv);
            priceTv = (TextView) itemView.findViewById(R.id.row_pick_song_price_tv);
            reportBtn = itemView.findViewById(R.id.row_pick_song_report_btn);
        }
    }
}
