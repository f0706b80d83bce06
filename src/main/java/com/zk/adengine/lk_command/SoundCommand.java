/*
 * Plays a sound file whose path is resolved against the configured sound root. The sound is
 * preloaded during parse and played on execute with the parsed volume, loop and keep-current
 * flags.
 */
package com.zk.adengine.lk_command;

import org.xmlpull.v1.XmlPullParser;

import com.zk.adengine.lk_sdk.AdEngineConfig;

public class SoundCommand extends BaseCommand
{
	private String soundPath;
	private float volume = 1;
	private boolean loop = false;
	private boolean keepCurrent = false;

	public SoundCommand(AdEngineConfig sdk)
	{
		super(sdk);
	}

	@Override
	public void execute()
	{
		sdk.engine.playSound(soundPath, volume, loop, keepCurrent);
	}

	@Override
	public boolean parse(XmlPullParser p, String terminatorName)
	{
		try
		{
			soundPath = p.getAttributeValue(null, "sound");
			// A missing sound attribute fails the parse before anything is loaded.
			if (soundPath == null)
				return false;
			soundPath = sdk.soundRoot + soundPath;
			// The sound is already loaded if a later attribute fails to parse and false is
			// returned.
			sdk.engine.loadSound(soundPath);
			String val = p.getAttributeValue(null, "volume");
			if (val != null)
				volume = Float.parseFloat(val);
			val = p.getAttributeValue(null, "loop");
			if (val != null)
				loop = Boolean.parseBoolean(val);
			val = p.getAttributeValue(null, "keepCur");
			if (val != null)
				keepCurrent = Boolean.parseBoolean(val);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
