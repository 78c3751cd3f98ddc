/*
 * Robolectric tests of the main piano screen: its injected fields, the tutorial and its close
 * dialog, the menu buttons that open list fragments, the instrument and volume controls, the daily
 * reminder alarm, recording to files and background music. Each test builds a fresh activity with
 * start() and runs posted work with idle() after every click. Tests that check persistence call
 * start() a second time and read the setting back from the new activity. record() is shared by the
 * recording and background-music tests and returns the one file a press-and-release adds.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.GameMode;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.PickSongFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs.CloseTutorialDialogFragment;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.Session;
import com.eltetor.piano.lessons.teacher.Mozart.utils.notification.NotifyService;
import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.Song;
import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.SongLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PianoActivityTest {

    @Before
    public void resetSession() throws Exception {
        // Session is a process-wide singleton; each test has a fresh app and preferences.
        Field instance = Session.class.getDeclaredField("instance");
        // The field is private and static, so it must be made accessible, and the null target in
        // set addresses the static field.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static PianoActivity start() {
        // setup() runs the activity through create, start, resume and becoming visible, so its
        // views are attached before any click.
        return Robolectric.buildActivity(PianoActivity.class).setup().get();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock, so fragment
        // transactions and dialogs posted by a click are done before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    private static View root(PianoActivity activity) {
        return activity.getWindow().getDecorView();
    }

    private static CloseTutorialDialogFragment tutorialDialog(PianoActivity activity) {
        // Looks the dialog up by tag; the null it returns after dismissal is what several tests
        // assert on.
        return (CloseTutorialDialogFragment) activity.mFragmentManager.findFragmentByTag("close_tutorial_dialog");
    }

    private static Fragment shown(PianoActivity activity) {
        // Returns whatever fragment now fills the container, or null once the back stack has been
        // popped.
        return activity.mFragmentManager.findFragmentById(R.id.piano_activity_fragment_container);
    }

    @Test
    public void startsInjectedWithTheTutorialOn() {
        PianoActivity activity = start();
        assertNotNull(activity.ctx);
        assertNotNull(activity.session);
        assertNotNull(activity.mFragmentManager);
        assertNotNull(activity.recorder);
        assertNotNull(activity.audioManager);
        assertNotNull(activity.dateFormat);
        assertNotNull(activity.notificationTime);
        // On a first start, with no stored choice, the tutorial overlay is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.piano_activity_tutorial_rl).getVisibility());
    }

    @Test
    public void closingTheTutorialIsRememberedAtTheNextStart() {
        PianoActivity activity = start();
        click(root(activity), R.id.piano_activity_tutorial_close_btn);
        View dialog = tutorialDialog(activity).getView();
        ((CheckBox) dialog.findViewById(R.id.close_tutorial_dialog_checkbox)).setChecked(true);
        click(dialog, R.id.close_tutorial_dialog_yes_btn);
        assertEquals(View.GONE, activity.findViewById(R.id.piano_activity_tutorial_rl).getVisibility());
        assertNull(tutorialDialog(activity));

        // The second activity shares the app's preferences, so the closed tutorial stays hidden.
        assertEquals(View.GONE, start().findViewById(R.id.piano_activity_tutorial_rl).getVisibility());
    }

    @Test
    public void lastStepReplacesTheOpenDialogAndAgainRestarts() {
        PianoActivity activity = start();
        TextView hint = (TextView) activity.findViewById(R.id.piano_activity_tutorial_tv);
        String first = hint.getText().toString();
        click(root(activity), R.id.piano_activity_tutorial_close_btn);
        CloseTutorialDialogFragment closeDialog = tutorialDialog(activity);
        // Six steps reach the last tutorial step, which opens its own dialog under the same tag.
        for (int i = 0; i < 6; i++)
            click(root(activity), R.id.piano_activity_tutorial_next_btn);
        CloseTutorialDialogFragment endDialog = tutorialDialog(activity);
        // The close dialog opened earlier must have been removed, not left stacked under the end
        // dialog.
        assertFalse(closeDialog.isAdded());
        assertTrue(endDialog.getDialog().isShowing());

        click(endDialog.getView(), R.id.close_tutorial_dialog_no_btn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.piano_activity_tutorial_rl).getVisibility());
        // Answering no puts the tutorial back on its first hint.
        assertEquals(first, hint.getText().toString());
        assertNull(tutorialDialog(activity));
    }

    @Test
    public void eachButtonOpensItsList() {
        PianoActivity activity = start();
        int[] songButtons = {R.id.piano_activity_listen_btn, R.id.piano_activity_learn_btn,
                R.id.piano_activity_play_btn};
        // The three buttons are in the order of GameMode.values(), so button i must pass mode i in
        // the list's arguments.
        for (int i = 0; i < songButtons.length; i++) {
            click(root(activity), songButtons[i]);
            PickSongFragment list = (PickSongFragment) shown(activity);
            assertTrue(list.getArguments().toString().contains(GameMode.values()[i].name()));
            // Back must pop the list and leave the container empty before the next button is
            // tried.
            activity.onBackPressed();
            idle();
            assertNull(shown(activity));
        }
        click(root(activity), R.id.piano_activity_instrument_btn);
        assertTrue(shown(activity) instanceof PickInstrumentFragment);
        click(root(activity), R.id.piano_activity_background_btn);
        assertTrue(shown(activity) instanceof PickBackgroundMusicFragment);
    }

    @Test
    public void pickedInstrumentPlaysAndSurvivesARestart() {
        PianoActivity activity = start();
        click(root(activity), R.id.piano_activity_instrument_btn);
        ListView list = (ListView) shown(activity).getView().findViewById(R.id.pick_instrument_fragment_lv);
        // The view is null and position and id are both 40; the assertion expects the picked
        // position to become the instrument's program number.
        list.performItemClick(null, 40, 40);
        idle();
        assertEquals(40, activity.mKeyboard.getInstrument().getProgram());
        assertNull(shown(activity));

        // A new activity must load the stored instrument rather than the default.
        assertEquals(40, start().mKeyboard.getInstrument().getProgram());
    }

    @Test
    public void volumeBarSetsTheMusicVolume() {
        PianoActivity activity = start();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = (SeekBar) activity.findViewById(R.id.piano_activity_volume_sb);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        // Calls the bar's listener directly with fromUser true, as a drag would.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3, true);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void dailyReminderAtSevenPostsANotificationOpeningTheApp() {
        PianoActivity activity = start();
        // Starting the activity alone must have scheduled the alarm read here.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
                (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(19, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, time.get(Calendar.MINUTE));
        // The trigger must lie in the future, so a start after 19:00 has to schedule the next day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotifyService.class.getName(), service.getComponent().getClassName());
        // handleIntent runs the service's work on this thread, so its notification is posted
        // before the lookup.
        Robolectric.buildIntentService(NotifyService.class, service).create().handleIntent();
        NotificationManager notifications = (NotificationManager)
                activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(PianoActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Record, the first key (C3) pressed and let go on the keyboard, stop: returns the new file. */
    private static File record(PianoActivity activity) {
        // listFiles returns null while the recordings directory does not yet exist, which the null
        // check below covers.
        File[] before = new File(activity.getFilesDir(), "recordings").listFiles();
        click(root(activity), R.id.piano_activity_record_btn);
        View keyboard = activity.mKeyboard;
        // A point one pixel in from the left edge and one pixel above the bottom lands on the
        // first key.
        float x = 1;
        float y = keyboard.getHeight() - 1;
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, x, y, 0));
        click(root(activity), R.id.piano_activity_record_btn);
        List<File> added = new ArrayList<File>(Arrays.asList(
                new File(activity.getFilesDir(), "recordings").listFiles()));
        // Removing the files that existed before leaves exactly the recording just made.
        added.removeAll(Arrays.asList(before == null ? new File[0] : before));
        assertEquals(1, added.size());
        return added.get(0);
    }

    @Test
    public void recordingsOfADayAreKeptApartAndHoldThePlayedNote() {
        PianoActivity activity = start();
        String date = activity.dateFormat.format(new Date());
        // The first recording of a day is named by the formatted date alone.
        assertEquals(date + ".mid", record(activity).getName());
        File second = record(activity);
        // A second recording on the same day gets " 2" appended instead of overwriting the first.
        assertEquals(date + " 2.mid", second.getName());
        Song song = SongLoader.loadSong(activity, second.getAbsolutePath(), null, 1);
        assertEquals(2, song.notes.size());
        // One press and release loads as two entries, and the first carries 48, the number of the
        // first key, at index 2.
        assertEquals(1, song.notes.get(0)[1]);
        assertEquals(48, song.notes.get(0)[2]);
    }

    @Test
    public void backgroundPickPlaysAndASecondPickStops() throws Exception {
        // Every data source reports a 60000 ms duration and no preparation delay, so
        // ShadowMediaPlayer can prepare the recording file.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
        PianoActivity activity = start();
        record(activity);
        click(root(activity), R.id.piano_activity_background_btn);
        // The recording comes last, after the built-in songs.
        RecyclerView songs = (RecyclerView)
                shown(activity).getView().findViewById(R.id.pick_background_music_fragment_rv);
        row(songs).performClick();
        // The background song is not set within one looper pass, so this idles every 20 ms for up
        // to 10 s of real time.
        for (long end = System.currentTimeMillis() + 10000;
                activity.getBackgroundSong() == null && System.currentTimeMillis() < end; Thread.sleep(20))
            idle();
        assertTrue(activity.getBackgroundSong().contains("recordings"));
        assertTrue(activity.backgroundPlayer.isPlaying());
        assertTrue(row(songs).isActivated());

        // Picking the row that is already playing must stop it, release the player and clear the
        // row's highlight.
        row(songs).performClick();
        idle();
        assertNull(activity.backgroundPlayer);
        assertFalse(row(songs).isActivated());
    }

    private static View row(RecyclerView list) {
        // A RecyclerView creates child rows only when measured and laid out, so this forces a 1000
        // by 1000 pixel layout before taking the last row.
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(list.getChildCount() - 1);
    }
}
