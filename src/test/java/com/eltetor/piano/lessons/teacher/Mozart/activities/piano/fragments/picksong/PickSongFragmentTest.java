/*
 * Robolectric tests of the song list that PianoActivity opens from its listen, learn and play
 * buttons. Each test starts a new activity and an empty recording "My tune.mid", then checks
 * listing, difficulty choice, buying with cash, deleting and the intents that open the learning
 * and play screens. Search and download tests run a separate Java process serving stubs/songs on a
 * free local port and point ServiceGenerator at it through reflection. idle() lays the
 * RecyclerView out again after each step, because titles() and row() read only the rows that are
 * attached.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.learningmode.LearningModeActivity;
import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.playmode.PlayModeActivity;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs.BuySongDialogFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs.DeleteSongDialogFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs.PickDifficultyDialogFragment;
import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.Cash;
import com.eltetor.piano.lessons.teacher.Mozart.service.ServiceGenerator;
import com.eltetor.piano.lessons.teacher.Mozart.views.SearchEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The song list as PianoActivity opens it from its menu buttons. */
@RunWith(RobolectricTestRunner.class)
public class PickSongFragmentTest {
    /**
     * The opening bracket and the four built-in titles without the closing bracket, so tests add
     * ", My tune]" or just "]".
     */
    private static final String BUILT_IN = "[Ode to Joy, Twinkle Twinkle, Frere Jacques, Mary Had a Little Lamb";

    /**
     * Kept so a test can pause and resume the activity.
     */
    private ActivityController<PianoActivity> controller;
    private PianoActivity activity;
    private File recording;
    /**
     * Held so signal can send to the process and withServer can destroy it.
     */
    private Process server;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(PianoActivity.class).setup();
        activity = controller.get();
        File dir = new File(activity.getFilesDir(), Global.RECORD_FILE_DIRECTORY);
        dir.mkdirs();
        recording = new File(dir, "My tune.mid");
        // Fails if the file already exists, so each test starts from exactly one recording.
        assertTrue(recording.createNewFile());
    }

    @Test
    public void eachModeListsBuiltInSongsAndRecordings() {
        for (int button : new int[]{R.id.piano_activity_listen_btn, R.id.piano_activity_learn_btn,
                R.id.piano_activity_play_btn}) {
            open(button);
            assertEquals(BUILT_IN + ", My tune]", titles().toString());
            // The list must be popped before the next button opens another one.
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void freeSongInPlayModeAsksDifficultyAndStartsPlayMode() {
        open(R.id.piano_activity_play_btn);
        row("Ode to Joy").performClick();
        click(dialog(PickDifficultyDialogFragment.class), R.id.pick_difficulty_dialog_normal_btn);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayModeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("songs/1_0_1-Ode to Joy.mid", intent.getStringExtra("song_file_name"));
        // The normal button maps to difficulty 1.0.
        assertEquals(1.0, intent.getDoubleExtra("song_difficulty", 0), 0);
        assertEquals(1, intent.getIntExtra("song_melody", -1));
    }

    @Test
    public void pricedSongNeedsEarnedCashThenIsBoughtAndOpens() {
        Cash cash = Cash.getInstance(activity);
        // Adding minus the balance brings it to zero, whatever earlier state left.
        cash.addCash(-cash.getCash());
        open(R.id.piano_activity_play_btn);

        row("Frere Jacques").performClick();
        click(dialog(BuySongDialogFragment.class), R.id.buy_dialog_yes_btn);
        assertEquals(activity.getString(R.string.buy_song_dialog_not_enough_resources),
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row("Frere Jacques").findViewById(R.id.row_pick_song_price_tv).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        cash.addCash(70);
        row("Frere Jacques").performClick();
        click(dialog(BuySongDialogFragment.class), R.id.buy_dialog_yes_btn);
        // From 70 added, 20 remain, so the purchase costs 50.
        assertEquals(20, cash.getCash());
        assertEquals(View.GONE, row("Frere Jacques").findViewById(R.id.row_pick_song_price_tv).getVisibility());

        click(dialog(PickDifficultyDialogFragment.class), R.id.pick_difficulty_dialog_pro_btn);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("songs/3_50_1-Frere Jacques.mid", intent.getStringExtra("song_file_name"));
        // The pro button maps to 2.0 / 3, which has no exact double, hence the small tolerance.
        assertEquals(2.0 / 3, intent.getDoubleExtra("song_difficulty", 0), 1e-9);
    }

    @Test
    public void deletingRecordingRemovesItFromDiskAndList() {
        open(R.id.piano_activity_listen_btn);
        row("My tune").performLongClick();
        // The delete dialog reuses the buy dialog's yes-button id.
        click(dialog(DeleteSongDialogFragment.class), R.id.buy_dialog_yes_btn);

        assertFalse(recording.exists());
        assertEquals(BUILT_IN + "]", titles().toString());
    }

    @Test
    public void songPickedInLearningModeStartsLearningWithItsTrack() {
        open(R.id.piano_activity_learn_btn);
        // Learning mode starts straight away on a plain click, without a difficulty dialog.
        row("My tune").performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearningModeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(recording.getAbsolutePath(), intent.getStringExtra("song_file_name"));
        assertEquals(1, intent.getIntExtra("song_melody", -1));
        assertFalse(intent.hasExtra("song_difficulty"));
    }

    /** Opens the play list and runs the job against the song service stand-in on a free port. */
    private void withServer(Callable<Void> job) throws Exception {
        int port;
        // Port 0 makes the system pick a free loopback port, and the socket is closed again so the
        // server process can bind it.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        // Runs stubs/SongServer.java as a single-file program with the port and song directory as
        // arguments; inheritIO shows its output in the test log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SongServer.java",
                String.valueOf(port), "stubs/songs").inheritIO().start();
        Field baseUrl = ServiceGenerator.class.getDeclaredField("baseUrl");
        Field service = ServiceGenerator.class.getDeclaredField("service");
        baseUrl.setAccessible(true);
        service.setAccessible(true);
        try {
            // Clearing the cached service makes the next request build a client for this base URL;
            // both fields are nulled again in finally so no later test reuses it.
            baseUrl.set(null, "http://127.0.0.1:" + port + "/");
            service.set(null, null);
            open(R.id.piano_activity_play_btn);
            // Waits until the server process accepts connections before the job sends requests.
            await(() -> {
                try (Socket s = new Socket("127.0.0.1", port)) {
                    return true;
                } catch (IOException e) {
                    return false;
                }
            });
            job.call();
        } finally {
            server.destroy();
            baseUrl.set(null, null);
            service.set(null, null);
        }
    }

    @Test
    public void searchResultIsDownloadedIntoTheList() throws Exception {
        withServer(() -> {
            SearchEditText search = (SearchEditText) activity.findViewById(R.id.pick_song_fragment_search_et);
            search.setText("saints");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The search must replace the whole list with the single result.
            await(() -> titles().equals(Arrays.asList("When the Saints Go Marching In")));

            row("When the Saints Go Marching In").performClick();
            // Six rows are the four built-in songs, the recording and the download.
            await(() -> titles().size() == 6);
            assertEquals(BUILT_IN + ", My tune, When the Saints Go Marching In]", titles().toString());
            File download = new File(activity.getFilesDir(), "downloads/When the Saints Go Marching In_2.mid");
            // The saved file must match the served file byte for byte.
            assertArrayEquals(Files.readAllBytes(new File("stubs/songs/2-When the Saints Go Marching In.mid").toPath()),
                    Files.readAllBytes(download.toPath()));
            return null;
        });
    }

    /** A download that is no MIDI file is dropped, but not by a reply that comes after the user left. */
    @Test
    public void unreadableDownloadIsDroppedButNotOnceItsDialogIsLeft() throws Exception {
        File broken = new File(activity.getFilesDir(), "downloads/Broken_5.mid");
        broken.getParentFile().mkdirs();
        // A file at the download path makes "Broken" appear in the list, and its contents cannot
        // be loaded as a song.
        Files.write(broken.toPath(), "not a song".getBytes());
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        ArrayList<Throwable> crashes = new ArrayList<>();
        // Failures raised on the main thread by posted callbacks go to this list instead of ending
        // the run; the old handler is restored in finally.
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            withServer(() -> {
                // The stand-in holds its reply until the user has left the dialog.
                ServiceGenerator.getToken();
                // SIGSTOP freezes the server process, so the reply to the click below waits until
                // SIGCONT.
                signal("STOP");
                row("Broken").performClick();
                idle();
                // Pausing the activity leaves the dialog before the reply arrives.
                controller.pause();
                idle();
                signal("CONT");
                // One second of real time lets the late reply come in, and the idle runs its
                // callback.
                Thread.sleep(1000);
                idle();
                assertEquals(new ArrayList<Throwable>(), crashes);
                // A reply that arrives after the user left must neither crash nor delete the file.
                assertTrue(broken.exists());

                controller.resume();
                // After resuming, the same click is answered while the dialog is still active, so
                // the bad file is deleted, a toast shows and the row goes.
                row("Broken").performClick();
                await(() -> !broken.exists());
                assertEquals(activity.getString(R.string.song_error), ShadowToast.getTextOfLatestToast());
                assertFalse(titles().contains("Broken"));
                return null;
            });
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    private void signal(String name) throws Exception {
        // The kill command exits with 0 only if it could deliver the signal to the server's pid.
        assertEquals(0, new ProcessBuilder("kill", "-" + name, String.valueOf(server.pid())).start().waitFor());
    }

    private void await(Callable<Boolean> done) throws Exception {
        // Polls every 50 ms for up to 20 s of real time, idling the looper each time so
        // main-thread callbacks from network replies run.
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    private void open(int button) {
        activity.findViewById(button).performClick();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.pick_song_fragment_songs_rv);
        // The 2000 pixel height is tall enough for every row to be attached, so titles() sees the
        // whole list.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 2000);
    }

    private ArrayList<String> titles() {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.pick_song_fragment_songs_rv);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.row_pick_song_title_tv)).getText().toString());
        }
        return titles;
    }

    private View row(String title) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.pick_song_fragment_songs_rv);
        // An unknown title gives index -1, for which getChildAt returns null, so the caller fails
        // at once.
        return rv.getChildAt(titles().indexOf(title));
    }

    private DialogFragment dialog(Class<? extends DialogFragment> type) {
        // Idles first so a dialog posted by the last click has been added.
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // isAdded skips dialogs that were dismissed but are still listed by the manager.
            if (type.isInstance(f) && f.isAdded()) return (DialogFragment) f;
        }
        throw new AssertionError(type.getSimpleName() + " not shown; fragments: "
                + Arrays.toString(activity.getSupportFragmentManager().getFragments().toArray()));
    }

    private void click(DialogFragment dialog, int button) {
        dialog.getView().findViewById(button).performClick();
        idle();
    }
}
