package com.zk.adengine.lk_animation;

import android.os.SystemClock;

import org.xmlpull.v1.XmlPullParser;

// General animation class that other (specialized) animations inherit.
public abstract class Animation2 
{
	private boolean running; // Animation is running.
	private boolean ended;   // Animation has ended.
	private boolean paused;  // Animation is paused.
	
	private long startTime; // The time when animation was started.
	private long pauseTime; // The time when animation was paused.
	
	public abstract long getDuration();
	public abstract boolean parse(XmlPullParser parser);
	public abstract void apply(long time);
	
	/**
	 * Keeps startTime, so a later start continues from where the cycle was instead of restarting
	 * at time 0.
	 */
	public void stop(){
		running = false;
		ended = true;
	}
	/**
	 * Shifts startTime by the time spent paused so elapsed time excludes the pause; has no effect
	 * unless pause was called first.
	 */
	public void resume(){
		if( paused ){
			paused = false;
			startTime += (SystemClock.uptimeMillis() - pauseTime);
		}
	}
	public void pause(){
		pauseTime = SystemClock.uptimeMillis();
		paused = true;
	}
	public void start(){
		if( running ) return;
		running = true;
		
		if( ended ){
			ended = false;
		}
		else{
			startTime = SystemClock.uptimeMillis();
			apply(0);
		}
	}
	public void reset(){
		if( running ){
			running = false;
			apply( 0 );
		}
	}
	/**
	 * Loops forever: at or beyond the duration, or if the clock went backwards, the cycle restarts
	 * at 0.
	 */
	public void update(){
		long time;
		
		if( !running ) return;
		
		time = SystemClock.uptimeMillis() - startTime;
		
		if( time>=getDuration() || time<0 ) {
			startTime = SystemClock.uptimeMillis();
			time = 0;
		}
		
		apply( time );
	}
	

}
