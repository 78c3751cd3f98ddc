/*
 * Lets the player pick which track of a MIDI song to follow as the melody, shown with usage counts
 * from a stats service. onCreateView parses a numeric song id from the file path, requests stats,
 * opens the file with MidiEditor and registers with PianoActivity. The stats reply, or its
 * failure, builds the track list from the editor and fills the RecyclerView. An empty list in the
 * reply path marks the song as broken, reports it and closes the dialog. The adapter reports picks
 * through onTrackChoosen, and the done button hands the last pick to the listener, saves it in the
 * session and sends it to the service.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.GameMode;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.ListType;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.adapters.ChooseMelodyLineAdapter;
import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.Session;
import com.eltetor.piano.lessons.teacher.Mozart.service.AutoReport;
import com.eltetor.piano.lessons.teacher.Mozart.service.ServiceGenerator;
import com.eltetor.piano.lessons.teacher.Mozart.service.model.Message;
import com.eltetor.piano.lessons.teacher.Mozart.service.model.SongStats;
import com.eltetor.piano.lessons.teacher.Mozart.service.model.TracksSort;
import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.MidiEditor;
import com.eltetor.piano.lessons.teacher.Mozart.views.InfoTextView;

import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseMelodyLineDialogFragment extends DialogFragment implements ChooseMelodyLineAdapter.ChooseMelodyListener {


    @Bind(R.id.edit_background_music_dialog_tracks_rv)
    RecyclerView mRV;
    @Bind(R.id.edit_background_music_dialog_info_tv)
    InfoTextView questionTv;
    @Bind(R.id.edit_background_music_dialog_done_btn)
    ImageButton doneBtn;


    Context ctx;
    ChooseListener callback;
    String originalFilePath;


    /**
     * onMelody receives the chosen track id, the game mode and the original file path. onError
     * receives a broken file's path together with the list type it came from.
     */
    public interface ChooseListener {
        public void onMelody(int songId, GameMode mode, String path);

        public void onError(String path, ListType type);
    }

    int songId;
    /**
     * The track id last picked in the list; it stays 0 until onTrackChoosen runs.
     */
    int currentId;
    /**
     * Null when the file could not be opened, and both stats callbacks check for that.
     */
    MidiEditor mME;
    GameMode mode;

    /**
     * Rebuilt on every stats reply. Each entry pairs an instrument name and a track position with
     * a play count.
     */
    ArrayList<TracksSort> tracks;
    /** The stats request, cancelled with the view so that no reply reaches a closed dialog. */
    Subscription statsSubscription;


    /**
     * This handler does not dismiss the dialog itself; it reports the pick, sends it to the
     * service and stores it per song in the session.
     */
    @OnClick(R.id.edit_background_music_dialog_done_btn)
    public void doneButton() {
        callback.onMelody(currentId, mode, originalFilePath);
        sendStats();
        Session.getInstance(ctx).setMelodyLine(songId, currentId);
        Global.ERROR_ID = songId;
    }

    public static ChooseMelodyLineDialogFragment newInstance(Context ctx,String songName, ChooseListener callback, GameMode mode) {
        ChooseMelodyLineDialogFragment fragment = new ChooseMelodyLineDialogFragment();
        fragment.ctx = ctx;
        fragment.originalFilePath = songName;
        fragment.callback = callback;
        fragment.mode = mode;
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);

        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.dialog_fragment_edit_background_music, container, false);
        ButterKnife.bind(this, view);

        // Drops the extension, then keeps what follows one character past the last
        // Global.PAGEID_EXTENSION match. With no match, lastIndexOf gives -1 and the +1 keeps the
        // whole name. What remains must be digits, or parseInt throws.
        String temp = originalFilePath.substring(0, originalFilePath.lastIndexOf("."));
        temp = temp.substring(temp.lastIndexOf(Global.PAGEID_EXTENSION) + 1);
        songId = Integer.parseInt(temp);

        // This runs before prepareME, but the callbacks are posted to the main thread, which is
        // busy with this method. So they run only after mME has been set or left null.
        getStats(songId);


        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        prepareME();

        questionTv.setText(ctx.getResources().getString(R.string.choose_melody_line_dialog_question));


        ((PianoActivity) getActivity()).setActiveDialog(this);
        return view;

    }

    private void getStats(int songId) {
        Observable<ArrayList<SongStats>> request = ServiceGenerator.getInstance().getStats(songId, ServiceGenerator.getToken());

        // The network work runs on the io scheduler and results arrive on the main thread, where
        // views can be touched.
        statsSubscription = request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ArrayList<SongStats>>() {
                    @Override
                    public void onCompleted() {
                        Log.e("Completed", "Stats OK");
                    }

                    // Unlike onNext, this path keeps percussion tracks and does not check for an
                    // empty list. A file that could not be read goes to onNext's broken-song path.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("Error", "Stats error" + e.toString());
                        if (mME == null) {
                            onNext(new ArrayList<SongStats>());
                            return;
                        }
                        ArrayList<Pair<Integer, Integer>> result = mME.getTracksProgramsAndPosition();
                        // Each pair holds a program number first and a track position second; the
                        // program number indexes the instrument names.
                        String[] INSTRUMENTS = ctx.getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);
                        tracks = new ArrayList<>();

                        // Without stats, every track gets a count of 0.
                        for (Pair<Integer, Integer> p : result) {
                            tracks.add(new TracksSort(new Pair<String, Integer>(INSTRUMENTS[p.first], p.second), 0));
                        }

                        fillRV(songId);
                    }

                    @Override
                    public void onNext(ArrayList<SongStats> stats) {

                        // A file that could not be read has no track to offer.
                        ArrayList<Pair<Integer, Integer>> result = mME == null
                                ? new ArrayList<Pair<Integer, Integer>>() : mME.getTracksProgramsAndPosition();
                        String[] INSTRUMENTS = ctx.getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);
                        tracks = new ArrayList<>();

                        // Each track's count comes from the stats entry whose music path matches
                        // the track position. If several match, the last one wins; if none match,
                        // the count stays 0.
                        for (Pair<Integer, Integer> p : result) {
                            int counter = 0;
                            for (SongStats stat : stats) {
                                if (stat.getMusicPath() == p.second) {
                                    counter = stat.getCounter();
                                }
                            }
                            // Tracks whose instrument name is PERCUSSION are left out of the list.
                            if (!("PERCUSSION".equals(INSTRUMENTS[p.first])))
                                tracks.add(new TracksSort(new Pair<String, Integer>(INSTRUMENTS[p.first], p.second), counter));
                        }


                        if (tracks.size() > 0) {
                            fillRV(songId);
                        } else {
                            // No melodic track is left, so the song is reported and
                            // Global.ERROR_INFO is flagged while keeping its path. The dialog
                            // closes, the user is told, and the path goes to the listener as a
                            // DOWNLOAD error. ERROR_INFO is then reset to (false, null).
                            AutoReport.autoReport(Global.ERROR_ID, ctx);
                            String MIDIPath = Global.ERROR_INFO.second;
                            Global.ERROR_INFO = new Pair<Boolean, String>(true, MIDIPath);
                            dismiss();
                            if (Global.ERROR_INFO.first) {
                                Toast.makeText(ctx, getString(R.string.song_error), Toast.LENGTH_SHORT).show();
                                callback.onError(Global.ERROR_INFO.second, ListType.DOWNLOAD);
                            }
                            Global.ERROR_INFO = new Pair<Boolean, String>(false, null);
                        }
                    }
                });
    }

    private void sendStats() {
        // Reports the chosen track for this song. The subscription is not kept, so closing the
        // dialog does not cancel the request, and its outcome is only logged.
        Observable<Message> request = ServiceGenerator.getInstance().addMusicPath(songId, currentId, ServiceGenerator.getToken());

        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Message>() {
                    @Override
                    public void onCompleted() {
                        Log.e("Completed", "Send Stats OK");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Error", "Send Stats error" + e.toString());

                    }

                    @Override
                    public void onNext(Message s) {
                        Log.e("OnNext", s.getMessage());
                    }
                });
    }

    /**
     * If the file cannot be opened, mME stays null and the stats reply treats the song as broken.
     */
    private void prepareME() {
        try {
            mME = new MidiEditor(ctx, originalFilePath);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void fillRV(int id) {

        // Uses TracksSort's own ordering, so the list order depends on that class.
        Collections.sort(tracks);


        // A NullPointerException while attaching the adapter is printed and ignored, which leaves
        // the list without items.
        try {
            mRV.setLayoutManager(new LinearLayoutManager(ctx));

            // Passing this dialog as the adapter's listener is how onTrackChoosen receives picks.
            ChooseMelodyLineAdapter mTrackAdapter = new ChooseMelodyLineAdapter(this, tracks, ctx, id);
            mRV.setAdapter(mTrackAdapter);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the dialog, which also clears PianoActivity's active dialog.
        dismiss();
    }

    @Override
    public void dismiss() {
        ((PianoActivity) getActivity()).setActiveDialog(null);
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        statsSubscription.unsubscribe();
        ButterKnife.unbind(this);

    }


    /**
     * Called by the adapter on each pick; the last call before done is the one sent.
     */
    @Override
    public void onTrackChoosen(int id) {
        this.currentId = id;
    }
}
