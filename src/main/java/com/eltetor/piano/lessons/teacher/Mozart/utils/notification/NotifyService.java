/*
 * Posts one notification for each intent this IntentService handles on its worker thread, ignoring
 * the intent's contents. Tapping the notification opens PianoActivity. The builder sets the text,
 * icon, alarm sound and priority, and then flags, defaults and LED settings are written directly
 * onto the built Notification. A fixed id means each new notification replaces the one already
 * shown.
 */
package com.eltetor.piano.lessons.teacher.Mozart.utils.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity;

public class NotifyService extends IntentService {

	public NotifyService(String name) {
		super(name);
	}

	/**
	 * Android creates services through a no-argument constructor, so this one supplies the worker
	 * thread name.
	 */
	public NotifyService() {
		super("DefaultNotifyService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		Intent mIntent = new Intent(this, PianoActivity.class);
		// With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent for
		// PianoActivity instead of creating new ones.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Uri soundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_ALARM);
		Notification notification = new NotificationCompat.Builder(this)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getResources().getString(R.string.notification))
				.setContentText(context.getResources().getString(R.string.app_name))
				.setTicker(context.getResources().getString(R.string.notification))
				.setAutoCancel(true)
				.setPriority(8)
				.setSound(soundUri)
				.build();

		notification.flags |= Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_SHOW_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE
				| Notification.DEFAULT_SOUND;

		// The LED blinks opaque orange (0xffffa500), on for 800 ms and off for 1000 ms.
		notification.ledARGB = 0xffffa500;
		notification.ledOnMS = 800;
		notification.ledOffMS = 1000;
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Because the id is always 1, notify replaces any earlier notification from this service.
		final int NOTIFICATION_ID = 1;
		notificationManager.notify(NOTIFICATION_ID, notification);
	}
}
