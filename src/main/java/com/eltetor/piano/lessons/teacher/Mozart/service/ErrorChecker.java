/*
 * Decides whether a request failed because the token was refused, by looking for a resource text
 * in the error's string form.
 */
package com.eltetor.piano.lessons.teacher.Mozart.service;

import android.content.Context;

import com.eltetor.piano.lessons.teacher.Mozart.R;

/**
 * Tells from a failed request's error text whether the song service refused the token.
 */
public class ErrorChecker {

    /** The service refuses a token with HTTP 401, which the error text then names. */
    public static boolean checkError(String error, Context ctx) {
        return error.contains(ctx.getString(R.string.service_token_refused));
    }
}
