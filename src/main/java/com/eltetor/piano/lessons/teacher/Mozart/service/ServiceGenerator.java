/*
 * Builds one Retrofit client for the song service on first use and keeps the service's token in a
 * private preferences file. getToken fetches a token synchronously only when none is stored, while
 * generateToken replaces the stored one in the background. Both go through the same lazily built
 * client. The context comes from the application component, so callers need not pass one.
 */
package com.eltetor.piano.lessons.teacher.Mozart.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.eltetor.piano.lessons.teacher.Mozart.PianoApplication;
import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.service.model.Message;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The song service's client, on the base URL of the string resource service_base_url, and the token
 * the service issued, kept in preferences.
 */
public class ServiceGenerator {
    static final String PREFERENCES = "service";
    static final String TOKEN = "token";

    /** Read from R.string.service_base_url when the client is first built. */
    static String baseUrl;
    static SongService service;

    /**
     * Synchronized, so two threads cannot build two clients.
     */
    public static synchronized SongService getInstance() {
        if (service == null) {
            if (baseUrl == null) {
                // A baseUrl already set before the first call is kept instead of the resource.
                baseUrl = context().getString(R.string.service_base_url);
            }
            // The RxJava adapter returns Observables, and Gson parses the replies, such as
            // Message.
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(SongService.class);
        }
        return service;
    }

    /**
     * The stored token. Before the service issued one, asks for it and waits: callers are on the main
     * thread, so the request runs on an io thread. Null while the service cannot be reached.
     */
    public static String getToken() {
        String token = preferences().getString(TOKEN, null);
        if (token == null) {
            try {
                // toBlocking waits on the calling thread for the first reply; a failure surfaces
                // as a RuntimeException, is caught below and leaves token null, so the next call
                // tries again.
                token = getInstance().newToken().subscribeOn(Schedulers.io()).toBlocking().first().getMessage();
                preferences().edit().putString(TOKEN, token).apply();
            } catch (RuntimeException e) {
                Log.e("ServiceGenerator", "Token error " + e);
            }
        }
        return token;
    }

    /** Asks the service for a new token (as when the stored one was refused) and stores it. */
    public static void generateToken() {
        getInstance().newToken()
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Message>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("ServiceGenerator", "Token error " + e);
                    }

                    @Override
                    public void onNext(Message token) {
                        // Overwrites the stored token; callers that already read the old one keep
                        // using it.
                        preferences().edit().putString(TOKEN, token.getMessage()).apply();
                    }
                });
    }

    private static Context context() {
        return PianoApplication.getComponent().context();
    }

    private static SharedPreferences preferences() {
        return context().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
