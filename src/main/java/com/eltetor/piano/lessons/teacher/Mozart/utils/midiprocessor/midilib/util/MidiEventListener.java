package com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.util;

import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.event.MidiEvent;

/**
 *
 * This listener will get mid-play events.
 *
 */
public interface MidiEventListener {
	
	/**
	 * Called before play begins
	 * 
	 * @param fromBeginning is the track playing from beginning ?
	 */
	public void onStart(boolean fromBeginning);
	
	/**
	 * Called after play stops (due or any reason)
	 * 
	 * @param playFinished did play finished due or stop played by user
	 */
	public void onStop(boolean playFinished);
	
	/**
	 * event listener called after every event played.
	 * 
	 * @param event the event that was played
	 * @param tick the tick at which the event was played
	 */
	public void onEvent(MidiEvent event, long tick);

}
