/*
 * Sends a report with an empty message for a song id through the song service, on an io thread,
 * without waiting for the result or showing it. Failures are only logged, except that a refused
 * token triggers a request for a new one, so later requests can succeed.
 */
package com.eltetor.piano.lessons.teacher.Mozart.service;

import android.content.Context;
import android.util.Log;

import com.eltetor.piano.lessons.teacher.Mozart.service.model.Message;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Reports a song the app could not use, with no user text.
 */
public class AutoReport {

    /** Fire-and-forget; a refused token is renewed for the next request, as the report dialog does. */
    public static void autoReport(int songId, final Context ctx) {
        // getToken runs here on the calling thread, before the request is subscribed on io.
        ServiceGenerator.getInstance().sendReport(songId, ServiceGenerator.getToken(), "")
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Message>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (ErrorChecker.checkError(e.toString(), ctx))
                            ServiceGenerator.generateToken();
                        Log.e("AutoReport", "Report error " + e);
                    }

                    @Override
                    public void onNext(Message message) {
                        Log.e("AutoReport", message.getMessage());
                    }
                });
    }
}
