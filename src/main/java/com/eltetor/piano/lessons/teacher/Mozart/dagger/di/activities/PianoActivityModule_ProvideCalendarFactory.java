/*
 * Wraps PianoActivityModule.provideCalendar() as a Factory<Calendar>, so a component can hold it
 * as a Provider and call get() wherever a Calendar is injected.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import java.util.Calendar;

import dagger.internal.Factory;

/**
 * Each get() asks the module again. Nothing is cached here.
 */
public final class PianoActivityModule_ProvideCalendarFactory implements Factory<Calendar> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideCalendarFactory(PianoActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Calendar get() {
    Calendar provided = module.provideCalendar();
    // A null from the module becomes a NullPointerException here, so no caller ever receives a
    // null Calendar.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Calendar> create(PianoActivityModule module) {
    return new PianoActivityModule_ProvideCalendarFactory(module);
  }
}
