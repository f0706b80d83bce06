/*
 * Fades an animation target by driving its extra alpha from keyframes read out of XML. parse
 * collects Alpha elements until the closing AlphaAnimation tag and keeps the largest keyframe time
 * as the duration. The inherited update then passes elapsed milliseconds to apply, which
 * interpolates linearly between the surrounding keyframes and calls setExtraAlpha only when the
 * value changes.
 */
package com.zk.adengine.lk_animation;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.interfaces.AnimationTarget;

public class AlphaAnimation extends Animation2 {
	private AnimationTarget engine;
	private ArrayList<AlphaKeyFrame> keyFrames;
	private long duration;
	private float lastAlpha;
	
	public AlphaAnimation(AnimationTarget _engine) {
		engine = _engine;
		keyFrames = new ArrayList<AlphaAnimation.AlphaKeyFrame>();
		// Starting at -1 means nothing has been sent yet, so the first apply normally pushes a
		// value.
		lastAlpha = -1;
	}
	private void addKeyFrame(Expression a, long time) {
		AlphaKeyFrame k = new AlphaKeyFrame(a, time);
		keyFrames.add(k);
	}
	@Override
	public long getDuration() {
		return duration;
	}
	@Override
	public boolean parse(XmlPullParser parser) {
		try {
			while(true) {
				int event = parser.next();
				if(event==XmlPullParser.END_DOCUMENT) break;
				else if(event==XmlPullParser.END_TAG) {
					if(parser.getName().equals("AlphaAnimation")) return true;
				}
				else if(event==XmlPullParser.START_TAG) {
					if (parser.getName().equals("Alpha"))
					{
						Expression a = new Expression(engine.getEngineUtil(), null, parser.getAttributeValue(null, "a"), 0, null, false);
						// A missing or non-numeric time attribute throws NumberFormatException,
						// which the catch clauses below do not handle.
						long time = Long.parseLong(parser.getAttributeValue(null, "time"));
						if(time>duration) duration = time;
						addKeyFrame(a, time);
					}
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	@Override
	public void apply(long time) {
		int cnt = keyFrames.size();
		AlphaKeyFrame k;
		float ap = 0;
		long tp = 0;
		for(int i=0; i<cnt; i++) {
			k = keyFrames.get(i);
			// Frames are scanned in list order, so they must be listed in ascending time. Each
			// passed frame becomes the start point, which is alpha 0 at time 0 until one has
			// passed.
			if(time>k.time) {ap = k.alpha.getValue(); tp = k.time; continue;}
			if(time==k.time) {
				// Float.equals compares bit patterns, so repeated NaN values are treated as
				// unchanged.
				if(!Float.valueOf(k.alpha.getValue()).equals(lastAlpha)) {	
					engine.setExtraAlpha(k.alpha.getValue());
					lastAlpha = k.alpha.getValue();
				}
				return;
			}
			
			// Frames (0, a=0) and (1000, a=1) at time 250 give 0 + (1-0)*250/1000 = 0.25.
			float a = ap + (k.alpha.getValue()-ap)*((float)(time-tp)/(float)(k.time-tp));
			if(!Float.valueOf(a).equals(lastAlpha)) {
				engine.setExtraAlpha(a);
				lastAlpha = a;
			}
			break;
		}
	}
	public static class AlphaKeyFrame {
		public Expression alpha;
		public long time;
		public AlphaKeyFrame(Expression a, long _time) {
			alpha = a;
			time = _time;
		}
	}

}
