/*
 * Supplies a Dagger graph with objects tied to one support Fragment: its Context and a
 * non-cancelable, full-screen loading dialog built on that Context.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.eltetor.piano.lessons.teacher.Mozart.R;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentsModule {
    private Fragment fragment;

    public FragmentsModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    Context provideContext() {
        // Returns null while the fragment is not attached to a host, so injection has to happen
        // after attachment.
        return fragment.getContext();
    }

    @Provides
    Dialog provideDialog() {
        Dialog dialog = new Dialog(provideContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_loading);
        return dialog;
    }
}
