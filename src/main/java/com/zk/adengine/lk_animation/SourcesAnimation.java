/*
 * Switches the source of an image widget over time using keyframes parsed from XML. parse gathers
 * Source elements until the closing SourcesAnimation tag and keeps the largest time as the
 * duration. apply receives elapsed milliseconds from the inherited update and steps between frames
 * rather than interpolating. It picks one frame and passes that frame's source to setSource only
 * when it differs from the source last sent.
 */
package com.zk.adengine.lk_animation;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zk.adengine.lk_view.ImageWidget;

public class SourcesAnimation extends Animation2 {
	private ImageWidget view;
	private ArrayList<SourceKeyFrame> keyFrames;
	private long duration;
	private String currentSource;
	
	public SourcesAnimation(ImageWidget _view) {
		view = _view;
		keyFrames = new ArrayList<SourcesAnimation.SourceKeyFrame>();
		currentSource = "";
	}
	private void addKeyFrame(String source, long time) {
		SourceKeyFrame k = new SourceKeyFrame(source, time);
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
					if(parser.getName().equals("SourcesAnimation")) return true;
				}
				else if(event==XmlPullParser.START_TAG) {
					if (parser.getName().equals("Source"))
					{
						// A missing src attribute stores null as the frame's source.
						String src = parser.getAttributeValue(null, "src");
						// A missing or non-numeric time throws NumberFormatException, which these
						// catch clauses do not handle.
						long time = Long.parseLong(parser.getAttributeValue(null, "time"));
						if(time>duration) duration = time;
						addKeyFrame(src, time);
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
		int index = 0;
		SourceKeyFrame k;
		// First frame not yet passed, or the last frame when all have passed.
		for(int i=0; i<cnt; i++) {
			k = keyFrames.get(i);
			index = i;
			// With frames (0,"a") and (500,"b"), time 0 selects "a", but any time from 1 to 500
			// selects "b", because a frame is chosen while its time has not yet passed.
			if(time<=k.time) break;
		}
		k = keyFrames.get(index);
		// The comparison is null-safe, so a null source is passed on to setSource like any other
		// value when it differs.
		if(currentSource == null ? k.source != null : !currentSource.equals(k.source)) {
			currentSource = k.source;
			view.setSource(currentSource);
		}
	}
	public static class SourceKeyFrame {
		public String source;
		public long time;
		public SourceKeyFrame(String src, long _time) {
			source = src;
			time = _time;
		}
	}

}
