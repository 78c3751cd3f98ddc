/*
 * Fills PianoActivity's injected fields, first the AppCompatActivity members, then one provider
 * call per field in declaration order. The fields are package-private so this class in the same
 * package can assign them directly. Each injection asks every provider once; whether that yields a
 * shared or a new object is up to the provider.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.eltetor.piano.lessons.teacher.Mozart.preferences.Session;
import com.eltetor.piano.lessons.teacher.Mozart.recording.Recorder;

import dagger.MembersInjector;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Provider;

public final class PianoActivity_MembersInjector implements MembersInjector<PianoActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<Session> sessionProvider;
  private final Provider<FragmentManager> mFragmentManagerProvider;
  private final Provider<Recorder> recorderProvider;
  private final Provider<AudioManager> audioManagerProvider;
  private final Provider<SimpleDateFormat> dateFormatProvider;
  /**
   * Supplies the Calendar that PianoActivity moves forward by a day in setReminder when its time
   * has passed.
   */
  private final Provider<Calendar> notificationTimeProvider;

  /**
   * Each provider is checked by an assert, which runs only when assertions are enabled; otherwise
   * a null provider is stored and surfaces as a NullPointerException when injectMembers calls get
   * on it.
   */
  public PianoActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Session> sessionProvider,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<Recorder> recorderProvider,
      Provider<AudioManager> audioManagerProvider,
      Provider<SimpleDateFormat> dateFormatProvider,
      Provider<Calendar> notificationTimeProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert mFragmentManagerProvider != null;
    this.mFragmentManagerProvider = mFragmentManagerProvider;
    assert recorderProvider != null;
    this.recorderProvider = recorderProvider;
    assert audioManagerProvider != null;
    this.audioManagerProvider = audioManagerProvider;
    assert dateFormatProvider != null;
    this.dateFormatProvider = dateFormatProvider;
    assert notificationTimeProvider != null;
    this.notificationTimeProvider = notificationTimeProvider;
  }

  @Override
  public void injectMembers(PianoActivity instance) {
    // A null activity is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first, so the subclass fields are set on top of them.
    supertypeInjector.injectMembers(instance);
    instance.ctx = ctxProvider.get();
    instance.session = sessionProvider.get();
    instance.mFragmentManager = mFragmentManagerProvider.get();
    instance.recorder = recorderProvider.get();
    instance.audioManager = audioManagerProvider.get();
    instance.dateFormat = dateFormatProvider.get();
    instance.notificationTime = notificationTimeProvider.get();
  }

  /**
   * Static factory taking the same arguments as the constructor.
   */
  public static MembersInjector<PianoActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Session> sessionProvider,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<Recorder> recorderProvider,
      Provider<AudioManager> audioManagerProvider,
      Provider<SimpleDateFormat> dateFormatProvider,
      Provider<Calendar> notificationTimeProvider) {
      return new PianoActivity_MembersInjector(
          supertypeInjector, ctxProvider, sessionProvider, mFragmentManagerProvider,
          recorderProvider, audioManagerProvider, dateFormatProvider, notificationTimeProvider);
  }
}
