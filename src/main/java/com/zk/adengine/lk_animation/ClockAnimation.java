/*
 * Writes the wall-clock time into the engine variable named time on each update. It starts itself
 * when constructed, and its duration is the frame interval.
 */
package com.zk.adengine.lk_animation;

import org.xmlpull.v1.XmlPullParser;

import com.zk.adengine.lk_sdk.AdEngineConfig;

public class ClockAnimation extends Animation2 {
	private AdEngineConfig engine;
	
	public ClockAnimation(AdEngineConfig _engine) {
		engine = _engine;
		start();
	}
	@Override
	public long getDuration() {
		return engine.frameInterval;
	}
	@Override
	public boolean parse(XmlPullParser parser) {
		return false;
	}
	@Override
	public void apply(long time) {
		// 3600000 ms is one hour, so t runs from 0 to 3599999 and restarts every hour.
		long t = System.currentTimeMillis() % 3600000;
		engine.variables.setVariable("time", ""+t);
	}
	

}
