/*
 * Builds the background-music list from two sources, the song assets that are free or owned and
 * the MIDI files in the recordings directory, as title and path pairs. A tapped row either stops
 * the background already playing for that path, or loads the song off the main thread behind a
 * progress dialog and hands its background file to PianoActivity to play. After each change the
 * adapter is told which path now plays, read back from the activity, so a failed start marks no
 * row.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickbackgroundmusic;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.FragmentsModule;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments.DaggerPickBackgroundMusicFragmentComponent;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments.PickBackgroundMusicFragmentModule;
import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.SongsOwned;
import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.Song;
import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.SongLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

/**
 * Lists the songs whose background can play behind free play: the free or owned built-in MIDI
 * songs and the recordings. A pick loads the song and plays its background on PianoActivity; a
 * second pick of the same song stops it.
 */
public class PickBackgroundMusicFragment extends Fragment
        implements PickBackgroundMusicListAdapter.ElementListener {

    private static final String SONGS_ASSETS_DIRECTORY = "songs";
    /** Track of a recording's notes; a built-in song's track is read from its name by SongLoader. */
    private static final int RECORDING_TRACK = 1;

    @Inject
    Context ctx;
    /** Shown while a song loads. */
    @Inject
    Dialog progressDialog;
    @Inject
    PickBackgroundMusicListAdapter.ElementListener listener;

    private PickBackgroundMusicListAdapter adapter;
    /**
     * Set when a load starts and cleared when it finishes; onPause cancels it if still set.
     */
    private AsyncTask mLoadingATask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate so ctx, the dialog and the listener are ready before
        // onCreateView builds the list.
        DaggerPickBackgroundMusicFragmentComponent.builder()
                .fragmentsModule(new FragmentsModule(this))
                .pickBackgroundMusicFragmentModule(new PickBackgroundMusicFragmentModule(this))
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_background_music, container, false);
        RecyclerView songsRv = (RecyclerView) view.findViewById(R.id.pick_background_music_fragment_rv);
        songsRv.setLayoutManager(new LinearLayoutManager(ctx));
        // The activity's current background path lets the adapter mark the playing row when the
        // list opens again.
        adapter = new PickBackgroundMusicListAdapter(listSongs(), listener,
                ((PianoActivity) getActivity()).getBackgroundSong());
        songsRv.setAdapter(adapter);
        return view;
    }

    /** Leaving while a song loads drops the load. */
    @Override
    public void onPause() {
        super.onPause();
        if (mLoadingATask != null) {
            // After cancel(true), onPostExecute is not called, so the progress dialog must be
            // dismissed here.
            mLoadingATask.cancel(true);
            progressDialog.dismiss();
        }
    }

    /**
     * Titles and paths: built-in songs named "id_price_track-title.mid" that are free or owned,
     * then the recordings.
     */
    private ArrayList<Pair<String, String>> listSongs() {
        ArrayList<Pair<String, String>> songs = new ArrayList<Pair<String, String>>();
        SongsOwned owned = new SongsOwned(ctx);
        try {
            for (String name : ctx.getAssets().list(SONGS_ASSETS_DIRECTORY)) {
                if (!name.endsWith(Global.MIDI_NOTES_EXTENSION))
                    continue;
                // Example: "7_0_2-Minuet.mid" gives data ["7", "0", "2"]; price 0 lists it as
                // free, otherwise data[0] must be owned. Its title is "Minuet" and its path
                // "songs/7_0_2-Minuet.mid".
                String[] data = name.substring(0, name.indexOf("-")).split("_");
                if (Integer.parseInt(data[1]) == 0 || owned.isOwned(data[0]))
                    songs.add(new Pair<String, String>(
                            name.substring(name.indexOf("-") + 1, name.indexOf(Global.MIDI_NOTES_EXTENSION)),
                            SONGS_ASSETS_DIRECTORY + File.separator + name));
            }
        } catch (IOException e) {
            // A failed asset listing leaves no built-in songs, but the recordings below are still
            // added.
            e.printStackTrace();
        }
        // listFiles returns null when the directory does not exist; then only built-in songs are
        // listed.
        File[] records = new File(ctx.getFilesDir(), Global.RECORD_FILE_DIRECTORY).listFiles();
        if (records != null) {
            // Sorted by path; all share one directory, so this is file-name order.
            Arrays.sort(records);
            for (File record : records) {
                String name = record.getName();
                // Only files with the notes extension are listed; the title drops the extension,
                // e.g. "x 2.mid" becomes "x 2", and the path is absolute, unlike the
                // asset-relative paths above.
                if (name.endsWith(Global.MIDI_NOTES_EXTENSION))
                    songs.add(new Pair<String, String>(
                            name.substring(0, name.length() - Global.MIDI_NOTES_EXTENSION.length()),
                            record.getAbsolutePath()));
            }
        }
        return songs;
    }

    @Override
    public void onElementClicked(final String path) {
        final PianoActivity activity = (PianoActivity) getActivity();
        // Tapping the song already playing stops it and clears the mark, with no load.
        if (path.equals(activity.getBackgroundSong())) {
            activity.stopBackgroundMusic();
            adapter.setPlaying(null);
            return;
        }
        // Each tap starts a new load; the activity taken at tap time receives the result.
        mLoadingATask = new AsyncTask<Void, Void, Song>() {
            @Override
            protected void onPreExecute() {
                progressDialog.show();
            }

            @Override
            protected Song doInBackground(Void... params) {
                // Runs off the main thread; built-in and recorded paths both go to SongLoader with
                // the same null and RECORDING_TRACK arguments.
                return SongLoader.loadSong(ctx, path, null, RECORDING_TRACK);
            }

            @Override
            protected void onPostExecute(Song song) {
                progressDialog.dismiss();
                mLoadingATask = null;
                activity.playBackgroundMusic(path, song.background);
                // Reads the path back from the activity instead of using path, so a row is marked
                // only if playback started.
                adapter.setPlaying(activity.getBackgroundSong());
            }
        }.execute();
    }
}
