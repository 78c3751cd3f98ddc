/*
 * Builds and drives the song picker for one GameMode, which is passed in the arguments. showSongs
 * builds the list from three sources, or a search from the field replaces it with service results;
 * SongListAdapter reports clicks back here. A click goes through a chain of dialogs whose
 * listeners call back into this fragment, and every path meets at goOn. goOn stores the track,
 * then either starts the mode or first asks for the difficulty. onSongClick must set pickedSong
 * before any later callback runs, because onSongBought and startMode read it.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.learningmode.LearningModeActivity;
import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.listenmode.ListenModeActivity;
import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.playmode.PlayModeActivity;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.adapters.SongListAdapter;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.adapters.SongListAdapter.SongItem;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs.BuySongDialogFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs.ChooseMelodyLineDialogFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs.DeleteSongDialogFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs.PickDifficultyDialogFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs.SendErrorDialogFragment;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.FragmentsModule;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments.DaggerPickSongFragmentComponent;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments.PickSongFragmentModule;
import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.SongsOwned;
import com.eltetor.piano.lessons.teacher.Mozart.service.ErrorChecker;
import com.eltetor.piano.lessons.teacher.Mozart.service.ServiceGenerator;
import com.eltetor.piano.lessons.teacher.Mozart.service.model.SongInfo;
import com.eltetor.piano.lessons.teacher.Mozart.views.SearchEditText;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The song list of one game mode: the built-in songs, the recordings and the downloads, with a
 * search of the song service above them. A pick goes through the buy, melody line and difficulty
 * dialogs as the song needs, then starts the mode's activity.
 */
public class PickSongFragment extends Fragment implements SongListAdapter.SongListener,
        BuySongDialogFragment.BoughtListener, PickDifficultyDialogFragment.DifficultyListener,
        ChooseMelodyLineDialogFragment.ChooseListener, DeleteSongDialogFragment.DeletedListener {

    /**
     * Key under which newInstance stores the mode and onCreate reads it back.
     */
    private static final String ARG_MODE = "game_mode";
    /** Built-in songs live in this assets folder. */
    private static final String SONGS_ASSETS_DIRECTORY = "songs";
    /**
     * Extension of the free built-in songs; addAssets lists them with id, price and track all 0.
     */
    private static final String BPB_EXTENSION = ".bpb";
    /**
     * One tag is shared by every dialog this fragment shows.
     */
    private static final String DIALOG_TAG = "pick_song_dialog";

    /**
     * The Dagger component fills these in onAttach; they are null before then.
     */
    @Inject Context ctx;
    /**
     * Shown only while a download runs, together with Global.IS_LOADING.
     */
    @Inject Dialog loadingDialog;
    /**
     * Receives one analytics event each time a mode starts.
     */
    @Inject Tracker mTracker;

    /**
     * onDestroyView clears these, and the Rx callbacks test mSongsRv for null to learn whether the
     * view still exists.
     */
    private SearchEditText mSearchEt;
    private RecyclerView mSongsRv;

    /**
     * Set once in onCreate from the arguments. It decides whether difficulty is asked and which
     * activity starts.
     */
    private GameMode mode;
    /** The song on its way to a mode, and the track it will be played with. */
    private SongItem pickedSong;
    /**
     * goOn sets this and startMode reads it, so the track survives the round trip through the
     * difficulty dialog.
     */
    private int pickedTrack;

    /**
     * The mode is kept as a Serializable argument, so it comes back with the fragment's arguments
     * when the fragment is recreated.
     */
    public static PickSongFragment newInstance(GameMode mode) {
        PickSongFragment fragment = new PickSongFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The modules read getContext(), so injection waits until the fragment is attached.
        DaggerPickSongFragmentComponent.builder()
                .fragmentsModule(new FragmentsModule(this))
                .pickSongFragmentModule(new PickSongFragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment was built through newInstance. Otherwise getArguments returns
        // null and this line throws.
        mode = (GameMode) getArguments().getSerializable(ARG_MODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_song, container, false);
        mSearchEt = (SearchEditText) view.findViewById(R.id.pick_song_fragment_search_et);
        mSongsRv = (RecyclerView) view.findViewById(R.id.pick_song_fragment_songs_rv);
        mSongsRv.setLayoutManager(new LinearLayoutManager(ctx));

        // The search key asks the service; searching for nothing brings the songs back.
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is trimmed, so a field holding only spaces counts as empty and brings
                // back the local list.
                String title = v.getText().toString().trim();
                if (title.length() == 0) {
                    showSongs();
                } else {
                    searchSongs(title);
                }
                // Returning true consumes the action for every actionId, not just the search key.
                return true;
            }
        });

        // The local list is built on every view creation, so search results do not survive a
        // rebuild of the view.
        showSongs();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that pending Rx callbacks see the view is gone and do not touch a detached
        // RecyclerView.
        mSearchEt = null;
        mSongsRv = null;
    }

    /**
     * Lists the built-in songs, then the recordings, then the downloads.
     */
    private void showSongs() {
        // The calls below fix the order of sources. Each one appends to the list, and a source
        // that cannot be read adds nothing.
        ArrayList<SongItem> songs = new ArrayList<>();
        addAssets(songs);
        addFiles(songs, Global.RECORD_FILE_DIRECTORY, ListType.RECORDS);
        addFiles(songs, Global.DOWNLOAD_MIDI_DIRECTORY, ListType.DOWNLOAD);
        // A new adapter replaces whatever was shown, including search results.
        mSongsRv.setAdapter(new SongListAdapter(songs, this));
    }

    /**
     * A MIDI asset is named "id_price_track-title.mid"; its price stays due until the song is
     * owned. A ".bpb" asset is free and named after its title.
     */
    private void addAssets(ArrayList<SongItem> songs) {
        String[] names;
        try {
            // If the assets folder is missing or cannot be read, the list simply has no built-in
            // songs.
            names = ctx.getAssets().list(SONGS_ASSETS_DIRECTORY);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Ownership is read again on each rebuild, so after onSongBought the bought song is listed
        // with price 0.
        SongsOwned owned = new SongsOwned(ctx);
        for (String name : names) {
            String path = SONGS_ASSETS_DIRECTORY + File.separator + name;
            if (name.endsWith(Global.MIDI_NOTES_EXTENSION)) {
                // Take a name like 5_100_2-Song followed by the MIDI extension. The part before
                // the first dash splits into data [5, 100, 2], the title is Song, the price is 100
                // unless id 5 is owned, and the track is 2. Every MIDI asset must have a dash and
                // three numbers before it, or parsing throws.
                String[] data = name.substring(0, name.indexOf("-")).split("_");
                String title = name.substring(name.indexOf("-") + 1,
                        name.length() - Global.MIDI_NOTES_EXTENSION.length());
                // Ownership is looked up with the id text exactly as it appears in the file name.
                int price = owned.isOwned(data[0]) ? 0 : Integer.parseInt(data[1]);
                songs.add(new SongItem(title, path, ListType.ASSETS, Integer.parseInt(data[0]), price,
                        Integer.parseInt(data[2])));
            } else if (name.endsWith(BPB_EXTENSION)) {
                // Only the extension is cut off to make the title; id, price and track are all 0.
                songs.add(new SongItem(name.substring(0, name.length() - BPB_EXTENSION.length()), path,
                        ListType.ASSETS, 0, 0, 0));
            }
        }
    }

    /**
     * The MIDI files of a folder under the files dir. A recording plays its track 1; a download is
     * named "title_serviceId.mid" and gets its track from the melody line dialog.
     */
    private void addFiles(ArrayList<SongItem> songs, String directory, ListType type) {
        // listFiles returns null when the folder does not exist yet, for example before the first
        // recording or download.
        File[] files = new File(ctx.getFilesDir(), directory).listFiles();
        if (files == null) {
            return;
        }
        // Files are sorted by path name so the order stays the same between rebuilds.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (!name.endsWith(Global.MIDI_NOTES_EXTENSION)) {
                continue;
            }
            String title = name.substring(0, name.length() - Global.MIDI_NOTES_EXTENSION.length());
            int id = 0;
            if (type == ListType.DOWNLOAD) {
                // lastIndexOf lets a title that contains the separator still parse. With the
                // underscore form, Ode_to_Joy_42 gives id 42 and title Ode_to_Joy.
                int idStart = title.lastIndexOf(Global.PAGEID_EXTENSION);
                id = Integer.parseInt(title.substring(idStart + 1));
                title = title.substring(0, idStart);
            }
            // Every file gets price 0 and track 1. Recordings play track 1, while a download's
            // track is replaced by the melody dialog's choice through onMelody.
            songs.add(new SongItem(title, file.getAbsolutePath(), type, id, 0, 1));
        }
    }

    /**
     * Lists the service's songs whose title matches; picking one downloads it.
     */
    private void searchSongs(String title) {
        // The request runs on the io scheduler, and results come back on the main thread, where
        // the adapter can be replaced.
        ServiceGenerator.getInstance().searchSongs(title, ServiceGenerator.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ArrayList<SongInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only shows a toast; the list on screen stays as it was.
                        onServiceError(e);
                    }

                    @Override
                    public void onNext(ArrayList<SongInfo> results) {
                        // The answer may come after the view is gone.
                        if (mSongsRv == null) {
                            return;
                        }
                        ArrayList<SongItem> songs = new ArrayList<>();
                        for (SongInfo info : results) {
                            // A result carries only its title and service id. The null type marks
                            // it for download in onSongClick, and price 0 keeps the buy dialog
                            // away.
                            songs.add(new SongItem(info.getTitle(), null, null, info.getId(), 0, 0));
                        }
                        mSongsRv.setAdapter(new SongListAdapter(songs, PickSongFragment.this));
                    }
                });
    }

    /**
     * Saves the song as "title_id.mid" in the downloads folder behind the loading dialog, then
     * clears the search and lists the songs with the new one.
     */
    private void downloadSong(SongItem song) {
        File directory = new File(ctx.getFilesDir(), Global.DOWNLOAD_MIDI_DIRECTORY);
        // The name matches what addFiles parses back: title, separator, service id, MIDI
        // extension.
        final File file = new File(directory,
                song.title + Global.PAGEID_EXTENSION + song.id + Global.MIDI_NOTES_EXTENSION);
        // IS_LOADING is set before the dialog shows and cleared on both success and error, so it
        // is true only while the download runs.
        Global.IS_LOADING = true;
        loadingDialog.show();
        ServiceGenerator.getInstance().downloadSong(song.id, ServiceGenerator.getToken())
                .map(new Func1<ResponseBody, File>() {
                    @Override
                    public File call(ResponseBody body) {
                        // The downloads folder may not exist before the first download.
                        file.getParentFile().mkdirs();
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            try {
                                // bytes() reads the whole body into memory before anything is
                                // written.
                                out.write(body.bytes());
                            } finally {
                                out.close();
                            }
                        } catch (IOException e) {
                            // A partly written file is removed so it never shows up as a song. The
                            // IOException is then rethrown so it reaches onError.
                            file.delete();
                            throw Exceptions.propagate(e);
                        }
                        return file;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Global.IS_LOADING = false;
                        onServiceError(e);
                    }

                    @Override
                    public void onNext(File file) {
                        loadingDialog.dismiss();
                        Global.IS_LOADING = false;
                        // If the view is gone, the file is still saved and shows up the next time
                        // the list is built.
                        if (mSongsRv != null) {
                            // Clearing the search text keeps the field in step with the local list
                            // that is now shown.
                            mSearchEt.setText("");
                            showSongs();
                        }
                    }
                });
    }

    /**
     * A refused token is renewed; the user may then try again.
     */
    private void onServiceError(Throwable e) {
        Log.e("PickSongFragment", e.toString());
        // When ErrorChecker flags the error text, a new token is requested. The failed call is not
        // retried.
        if (ErrorChecker.checkError(e.toString(), ctx)) {
            ServiceGenerator.generateToken();
        }
        Toast.makeText(ctx, R.string.pick_song_service_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSongClick(SongItem song) {
        pickedSong = song;
        // A null type means a search result. It is downloaded first, and the user then picks it
        // again from the refreshed list.
        if (song.type == null) {
            downloadSong(song);
        } else if (song.price > 0) {
            // The buy key joins id and price with an underscore, for example 5_100 for asset 5 at
            // price 100.
            BuySongDialogFragment.newInstance(ctx, song.title, song.id + "_" + song.price, this)
                    .show(getFragmentManager(), DIALOG_TAG);
        } else if (song.type == ListType.DOWNLOAD) {
            // The melody dialog reports a broken song under ERROR_ID and hands back
            // ERROR_INFO's path to onError.
            Global.ERROR_ID = song.id;
            Global.ERROR_INFO = new Pair<Boolean, String>(false, song.path);
            ChooseMelodyLineDialogFragment.newInstance(ctx, song.path, this, mode)
                    .show(getFragmentManager(), DIALOG_TAG);
        } else {
            // Free assets and recordings go on with their own track.
            goOn(song.track);
        }
    }

    /**
     * Recordings and downloads can be deleted.
     */
    @Override
    public void onSongLongClick(SongItem song) {
        // Built-in assets and search results have no file of their own to delete, so a long click
        // on them does nothing.
        if (song.type == ListType.RECORDS || song.type == ListType.DOWNLOAD) {
            DeleteSongDialogFragment.newInstance(ctx, song.title, song.path, this, song.type)
                    .show(getFragmentManager(), DIALOG_TAG);
        }
    }

    @Override
    public void onReportClick(SongItem song) {
        // The adapter shows this button only on downloads, so the id sent is a service id.
        SendErrorDialogFragment.newInstance(song.id, ctx).show(getFragmentManager(), DIALOG_TAG);
    }

    /**
     * The bought song is unlocked in the list and opens.
     */
    @Override
    public void onSongBought() {
        // The list is rebuilt first so the row loses its price, then the stored pick goes on with
        // its asset track.
        showSongs();
        goOn(pickedSong.track);
    }

    @Override
    public void onMelody(int track, GameMode gameMode, String path) {
        // gameMode and path are not used here; the mode and pickedSong already stored in this
        // fragment are used instead.
        goOn(track);
    }

    /**
     * The song has no melodic track: it goes from the disk and the list.
     */
    @Override
    public void onError(String path, ListType type) {
        // The result of delete is ignored, and type is not used.
        new File(path).delete();
        showSongs();
    }

    @Override
    public void onSongDeleted(String filePath, ListType type) {
        new File(filePath).delete();
        showSongs();
    }

    @Override
    public void onDifficultyPicked(double diff) {
        // Only listen and play reach this point, because goOn skips the dialog for learning.
        startMode(diff);
    }

    /**
     * Learning starts at once; listening and playing ask the difficulty first.
     */
    private void goOn(int track) {
        // Stored before any dialog opens so that startMode finds it after onDifficultyPicked.
        pickedTrack = track;
        if (mode == GameMode.LEARNING) {
            startMode(null);
        } else {
            PickDifficultyDialogFragment.newInstance(ctx, this).show(getFragmentManager(), DIALOG_TAG);
        }
    }

    /**
     * Builds the Intent from pickedSong and pickedTrack. difficulty is null only for learning, and
     * then no difficulty extra is sent.
     */
    private void startMode(Double difficulty) {
        Class<?> activity;
        switch (mode) {
            case LISTEN:
                activity = ListenModeActivity.class;
                break;
            case LEARNING:
                activity = LearningModeActivity.class;
                break;
            // PLAY falls through to here, as would any mode without its own case.
            default:
                activity = PlayModeActivity.class;
                break;
        }
        Intent intent = new Intent(ctx, activity);
        // For assets this path is relative to the assets folder; for recordings and downloads it
        // is absolute.
        intent.putExtra("song_file_name", pickedSong.path);
        intent.putExtra("song_melody", pickedTrack);
        if (difficulty != null) {
            intent.putExtra("song_difficulty", difficulty.doubleValue());
        }

        // One event is sent per mode start, with the mode name as the action and the song title as
        // the label.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Song")
                .setAction(mode.name())
                .setLabel(pickedSong.title)
                .build());

        startActivity(intent);
    }
}
