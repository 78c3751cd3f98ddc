package com.eltetor.piano.lessons.teacher.Mozart.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.GameMode;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.ListType;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs.ChooseMelodyLineDialogFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs.SendErrorDialogFragment;
import com.eltetor.piano.lessons.teacher.Mozart.service.model.SongInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The app against the stand-in song service (stubs/SongServer.java), started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class SongServiceTest {
    private static final File ODE = new File("stubs/songs/1-Ode to Joy.mid");
    private static Process server;
    private static String url;

    private PianoActivity activity;
    private final List<Integer> melodies = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        int port = freePort();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SongServer.java",
                String.valueOf(port), "stubs/songs").inheritIO().start();
        url = "http://127.0.0.1:" + port + "/";
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                assertTrue("server did not start", System.currentTimeMillis() < end);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void setUp() {
        ServiceGenerator.baseUrl = url;
        ServiceGenerator.service = null;
        activity = Robolectric.buildActivity(PianoActivity.class).setup().get();
    }

    @Test
    public void searchFindsTitlesInAnyCaseAndDownloadServesTheFile() throws Exception {
        ArrayList<SongInfo> found = ServiceGenerator.getInstance().searchSongs("ODE", ServiceGenerator.getToken())
                .toBlocking().first();
        assertEquals(1, found.size());
        assertEquals("Ode to Joy", found.get(0).getTitle());
        byte[] midi = ServiceGenerator.getInstance().downloadSong(found.get(0).getId(), ServiceGenerator.getToken())
                .toBlocking().first().bytes();
        assertArrayEquals(Files.readAllBytes(ODE.toPath()), midi);
    }

    @Test
    public void tracksFollowTheServersCountsAndAPickCountsOne() throws Exception {
        String[] names = activity.getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);
        View dialog = chooseMelody();
        assertRows(dialog, names[0], 0, names[32], 0);
        rows(dialog).get(1).performClick();
        dialog.findViewById(R.id.edit_background_music_dialog_done_btn).performClick();
        assertEquals(Integer.valueOf(2), melodies.get(0));
        await(() -> !ServiceGenerator.getInstance().getStats(1, ServiceGenerator.getToken())
                .toBlocking().first().isEmpty());

        View again = chooseMelody();
        assertRows(again, names[32], 1, names[0], 0);
        assertTrue("the kept choice is marked", rows(again).get(0).isSelected());
    }

    @Test
    public void withTheServerStoppedTracksAreListedWithZero() throws Exception {
        ServiceGenerator.baseUrl = "http://127.0.0.1:" + freePort() + "/";
        String[] names = activity.getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);
        assertRows(chooseMelody(), names[0], 0, names[32], 0);
    }

    @Test
    public void reportTextReachesTheServerAndShortTextIsSentEmpty() throws Exception {
        report(41, "wrong notes");
        report(42, "bad");
        String reports = serverReports();
        assertTrue(reports, reports.contains("{\"id\":41,\"message\":\"wrong notes\"}"));
        assertTrue(reports, reports.contains("{\"id\":42,\"message\":\"\"}"));
    }

    @Test
    public void aRefusedTokenIsRenewed() throws Exception {
        activity.getSharedPreferences(ServiceGenerator.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(ServiceGenerator.TOKEN, "refused").commit();
        report(43, "refused token");
        await(() -> !"refused".equals(ServiceGenerator.getToken()));
        assertFalse(serverReports().contains("\"id\":43"));
        AutoReport.autoReport(44, activity);
        await(() -> serverReports().contains("{\"id\":44,\"message\":\"\"}"));
    }

    /** Opens the dialog on a download of song 1 and waits for its list. */
    private View chooseMelody() throws Exception {
        File download = new File(activity.getFilesDir(), "downloads/Ode to Joy_1.mid");
        download.getParentFile().mkdirs();
        Files.copy(ODE.toPath(), download.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        DialogFragment dialog = ChooseMelodyLineDialogFragment.newInstance(activity, download.getPath(),
                new ChooseMelodyLineDialogFragment.ChooseListener() {
                    public void onMelody(int track, GameMode mode, String path) {
                        melodies.add(track);
                    }

                    public void onError(String path, ListType type) {
                        fail("no melodic track in " + path);
                    }
                }, GameMode.LISTEN);
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView rv = dialog.getView().findViewById(R.id.edit_background_music_dialog_tracks_rv);
        await(() -> rv.getAdapter() != null);
        return dialog.getView();
    }

    /** The list's rows, bound by its adapter. */
    private static List<View> rows(View dialog) {
        RecyclerView rv = dialog.findViewById(R.id.edit_background_music_dialog_tracks_rv);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** Rows as (instrument name, pick count) pairs, in order. */
    private void assertRows(View dialog, Object... expected) {
        List<View> rows = rows(dialog);
        assertEquals(expected.length / 2, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(expected[2 * i], text(rows.get(i), R.id.item_choose_melody_line_name_tv));
            assertEquals(activity.getString(R.string.choose_melody_line_counter, expected[2 * i + 1]),
                    text(rows.get(i), R.id.item_choose_melody_line_counter_tv));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Sends a report through the report dialog and waits for the answer. */
    private void report(int songId, String text) throws Exception {
        SendErrorDialogFragment dialog = SendErrorDialogFragment.newInstance(songId, activity);
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.getView().findViewById(R.id.error_dialog_message_et)).setText(text);
        dialog.getView().findViewById(R.id.error_dialog_yes_btn).performClick();
        await(() -> !dialog.isAdded());
    }

    private static String serverReports() throws Exception {
        String token = ServiceGenerator.getInstance().newToken().toBlocking().first().getMessage();
        java.net.URLConnection c = new URL(url + "reports").openConnection();
        c.setRequestProperty(SongService.TOKEN_HEADER, token);
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }
}
