/*
 * Supplies Dagger graphs with objects tied to one AppCompatActivity: the activity itself as
 * Context, its support FragmentManager and a loading dialog.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.eltetor.piano.lessons.teacher.Mozart.R;

import dagger.Module;
import dagger.Provides;

@Module
public class PianoModule {
    private AppCompatActivity activity;

    public PianoModule(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Provides
    Context provideContext() {
        return activity;
    }

    @Provides
    FragmentManager provideManager() {
        return activity.getSupportFragmentManager();
    }

    @Provides
    Dialog provideDialog() {
        // Builds a new translucent, title-less Dialog on every call, using this activity as its
        // Context; because it is non-cancelable, the back key does not close it.
        Dialog dialog = new Dialog(provideContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_loading);
        return dialog;
    }

}
