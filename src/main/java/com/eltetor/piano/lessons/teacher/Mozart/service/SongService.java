/*
 * Declares the song service's HTTP requests as a Retrofit interface whose calls each return an
 * RxJava Observable. A caller first subscribes to newToken and takes the Message text as the
 * token. It then passes that token to every other request, which sends it in the Token header.
 * Answers are decoded into the model classes by the converter the Retrofit instance is built with.
 * The two @FormUrlEncoded posts send their @Field values as a form body, not in the URL.
 */
package com.eltetor.piano.lessons.teacher.Mozart.service;

import com.eltetor.piano.lessons.teacher.Mozart.service.model.Message;
import com.eltetor.piano.lessons.teacher.Mozart.service.model.SongInfo;
import com.eltetor.piano.lessons.teacher.Mozart.service.model.SongStats;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The song service's requests. Every one but newToken carries the token the service issued; a
 * refused token fails with HTTP 401.
 */
public interface SongService {
    /**
     * Header name under which the token travels. An interface field is implicitly static and
     * final, so the annotations below can use it as a compile-time constant.
     */
    String TOKEN_HEADER = "Token";

    /** A new token; its text is the Message. */
    @POST("token")
    Observable<Message> newToken();

    /** Per track of the song, how many users picked it as the melody. */
    @GET("stats/{songId}")
    Observable<ArrayList<SongStats>> getStats(@Path("songId") int songId, @Header(TOKEN_HEADER) String token);

    /** Counts one pick of the track as the song's melody. */
    @FormUrlEncoded
    @POST("stats/{songId}")
    Observable<Message> addMusicPath(@Path("songId") int songId, @Field("track") int track,
                                     @Header(TOKEN_HEADER) String token);

    /** Reports a problem with the song; message may be empty. */
    @FormUrlEncoded
    @POST("reports/{id}")
    Observable<Message> sendReport(@Path("id") int id, @Header(TOKEN_HEADER) String token,
                                   @Field("message") String message);

    /** The songs whose titles hold the text, in any case. */
    @GET("songs")
    Observable<ArrayList<SongInfo>> searchSongs(@Query("title") String title, @Header(TOKEN_HEADER) String token);

    /** The song's MIDI file. */
    @GET("songs/{id}")
    Observable<ResponseBody> downloadSong(@Path("id") int id, @Header(TOKEN_HEADER) String token);
}
