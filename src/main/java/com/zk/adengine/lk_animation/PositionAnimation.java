/*
 * Moves an animation target through x/y keyframes parsed from XML. parse gathers Position elements
 * until the closing PositionAnimation tag and keeps the largest time as the duration. apply
 * receives elapsed milliseconds from the inherited update and interpolates both coordinates with
 * one shared weight. It calls setPosition only when either coordinate differs from the last pair
 * sent.
 */
package com.zk.adengine.lk_animation;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.interfaces.AnimationTarget;

public class PositionAnimation extends Animation2 {
	private AnimationTarget engine;
	private ArrayList<PositionKeyFrame> keyFrames;
	private long duration;
	private float lastX, lastY;

	public PositionAnimation(AnimationTarget _engine) {
		engine = _engine;
		keyFrames = new ArrayList<PositionAnimation.PositionKeyFrame>();
		// Both start at -1 so the first apply normally sends a position.
		lastX = -1;
		lastY = -1;
	}
	private void addKeyFrame(Expression x, Expression y, long time) {
		PositionKeyFrame k = new PositionKeyFrame(x, y, time);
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
					if(parser.getName().equals("PositionAnimation")) return true;
				}
				else if(event==XmlPullParser.START_TAG) {
					if (parser.getName().equals("Position"))
					{
						Expression x = new Expression(engine.getEngineUtil(), null, parser.getAttributeValue(null, "x"), 0, null, true);
						Expression y = new Expression(engine.getEngineUtil(), null, parser.getAttributeValue(null, "y"), 0, null, true);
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
		PositionKeyFrame k;
		float xp = 0, yp = 0;
		long tp = 0;
		for(int i=0; i<cnt; i++) {
			k = keyFrames.get(i);
			// Frames must be listed in ascending time. Each passed frame becomes the start point,
			// which stays (0,0) at time 0 until one has passed.
			if(time>k.time) {xp = k.x.getValue(); yp = k.y.getValue(); tp = k.time; continue;}
			if(time==k.time) {
				// An exact hit on a frame's time sends that frame's values without interpolating.
				if(!Float.valueOf(k.x.getValue()).equals(lastX) || !Float.valueOf(k.y.getValue()).equals(lastY)) {
					engine.setPosition(k.x.getValue(), k.y.getValue());
					lastX = k.x.getValue();
					lastY = k.y.getValue();
				}
				return;
			}
			
			// Frames (0; x=0, y=0) and (500; x=100, y=50) at time 100 give w = 0.2, so x = 20 and
			// y = 10.
			float w = (float)(time-tp)/(float)(k.time-tp);
			float x = xp + (k.x.getValue()-xp)*w;
			float y = yp + (k.y.getValue()-yp)*w;
			if(!Float.valueOf(x).equals(lastX) || !Float.valueOf(y).equals(lastY)) {
				engine.setPosition(x, y);
				lastX = x;
				lastY = y;
			}
			break;
		}
	}
	public static class PositionKeyFrame {
		public Expression x, y;
		public long time;
		public PositionKeyFrame(Expression _x, Expression _y, long _time) {
			x = _x;
			y = _y;
			time = _time;
		}
	}

}
