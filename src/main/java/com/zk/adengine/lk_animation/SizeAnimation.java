/*
 * Resizes an animation target through width/height keyframes parsed from XML, read from the w and
 * h attributes. parse gathers Size elements until the closing SizeAnimation tag and keeps the
 * largest time as the duration. apply receives elapsed milliseconds from the inherited update and
 * interpolates both dimensions with one shared weight. It calls setSize only when either value
 * differs from the last pair sent.
 */
package com.zk.adengine.lk_animation;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.interfaces.AnimationTarget;

public class SizeAnimation extends Animation2 {
	private AnimationTarget engine;
	private ArrayList<SizeKeyFrame> keyFrames;
	private long duration;
	private float lastWidth, lastHeight;

	public SizeAnimation(AnimationTarget _engine) {
		engine = _engine;
		keyFrames = new ArrayList<SizeAnimation.SizeKeyFrame>();
		lastWidth = -1;
		// Both start at -1 so the first apply normally sends a size.
		lastHeight = -1;
	}
	private void addKeyFrame(Expression width, Expression height, long time) {
		SizeKeyFrame k = new SizeKeyFrame(width, height, time);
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
					if(parser.getName().equals("SizeAnimation")) return true;
				}
				else if(event==XmlPullParser.START_TAG) {
					if (parser.getName().equals("Size"))
					{
						Expression x = new Expression(engine.getEngineUtil(), null, parser.getAttributeValue(null, "w"), 0, null, true);
						Expression y = new Expression(engine.getEngineUtil(), null, parser.getAttributeValue(null, "h"), 0, null, true);
						// A missing or non-numeric time throws NumberFormatException, which these
						// catch clauses do not handle.
						long time = Long.parseLong(parser.getAttributeValue(null, "time"));
						if(time>duration) duration = time;
						addKeyFrame(x, y, time);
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
		SizeKeyFrame k;
		float xp = 0, yp = 0;
		long tp = 0;
		for(int i=0; i<cnt; i++) {
			k = keyFrames.get(i);
			// Frames must be listed in ascending time. Each passed frame becomes the start point,
			// which stays 0x0 at time 0 until one has passed.
			if(time>k.time) {xp = k.width.getValue(); yp = k.height.getValue(); tp = k.time; continue;}
			if(time==k.time) {
				if(!Float.valueOf(k.width.getValue()).equals(lastWidth) || !Float.valueOf(k.height.getValue()).equals(lastHeight)) {
					engine.setSize(k.width.getValue(), k.height.getValue());
					lastWidth = k.width.getValue();
					lastHeight = k.height.getValue();
				}
				return;
			}
			
			// Here w is the interpolation weight, not a width, and x and y hold width and height.
			// Frames (0, 10x10) and (200, 30x50) at time 50 give w = 0.25, so the width is 15 and
			// the height is 20.
			float w = (float)(time-tp)/(float)(k.time-tp);
			float x = xp + (k.width.getValue()-xp)*w;
			float y = yp + (k.height.getValue()-yp)*w;
			if(!Float.valueOf(x).equals(lastWidth) || !Float.valueOf(y).equals(lastHeight)) {
				engine.setSize(x, y);
				lastWidth = x;
				lastHeight = y;
			}
			break;
		}
	}
	public static class SizeKeyFrame {
		public Expression width, height;
		public long time;
		public SizeKeyFrame(Expression _width, Expression _height, long _time) {
			width = _width;
			height = _height;
			time = _time;
		}
	}

}
