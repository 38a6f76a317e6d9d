/*
 * Runnable wrapper that calls downloadAudioIncrement on the HttpPlayerEngine it was constructed
 * with.
 */
package com.norretro.api.media;

final class AudioIncrementTask implements Runnable{
	final HttpPlayerEngine engine;
	
	
	AudioIncrementTask(HttpPlayerEngine eng) { this.engine = eng; };

	@Override
	public final void run() {
		engine.downloadAudioIncrement();
	}

}
