/*
 * Runs every registered animation's update on the main thread at about the engine's frame
 * interval. start resumes the animations and queues the first tick. Each tick updates all
 * animations and requeues itself until engine.stopped is set. pause and clear cancel any pending
 * tick.
 */
package com.zk.adengine.lk_animation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import com.zk.adengine.lk_sdk.AdEngineConfig;

public class AnimationManager {
	private AdEngineConfig engine;
	private ArrayList<Animation2> animations;
	private Handler handler;
	
	public AnimationManager(AdEngineConfig _engine) {
		engine = _engine;
		animations = new ArrayList<Animation2>();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if(engine.stopped) {
					removeMessages(0);
					return;
				}
				
				for(Animation2 a : animations) a.update();
				
				// The next tick is queued 3 ms short of frameInterval, so with frameInterval 20 it
				// arrives 17 ms later.
				sendEmptyMessageDelayed(0, engine.frameInterval-3);
			}
		};
		
	}
	
	public void addAnimation(Animation2 animation) {
		animations.add(animation);
	}
	public void clear() {
		animations.clear();
		handler.removeMessages(0);
	}
	public void start() {
		// With no animations, no tick is queued, so the loop stays idle.
		if(animations.size()>0)
		{
			for(Animation2 a : animations) a.resume();
			handler.sendEmptyMessageDelayed(0, engine.frameInterval);
		}
	}
	public void pause() {
		handler.removeMessages(0);
		for(Animation2 a : animations) a.pause();
	}

}
