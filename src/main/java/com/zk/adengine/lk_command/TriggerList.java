/*
 * Collects Trigger children of one XML element and fires the ones whose event name matches a
 * requested name.
 */
package com.zk.adengine.lk_command;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zk.adengine.lk_sdk.AdEngineConfig;

public class TriggerList
{
	public ArrayList<Trigger> triggers;
	public AdEngineConfig sdk;

	public TriggerList(AdEngineConfig sdk)
	{
		this.sdk = sdk;
		triggers = new ArrayList<>();
	}
	/**
	 * Every trigger with a matching event fires in the order it was parsed, so duplicates all
	 * fire.
	 */
	public void fireTrigger(String name)
	{
		for (Trigger t : triggers)
		{
			if (t.event != null && t.event.equals(name))
			{
				t.fire();
			}
		}
	}
	public boolean parseTriggers(XmlPullParser p, String parentName)
	{
		try
		{
			while (true)
			{
				int eventType = p.next();
				switch (eventType)
				{
					// Start tags other than Trigger are ignored, and a trigger whose parse fails
					// is dropped.
					case XmlPullParser.START_TAG:
					{
						if(p.getName().equals("Trigger"))
						{
							Trigger trigger = new Trigger(sdk);
							if (trigger.parse(p, "Trigger"))
							{
								triggers.add(trigger);
							}
						}
						break;
					}
					case XmlPullParser.END_TAG:
					{
						if (p.getName().equals(parentName))
						{
							return true;
						}
						break;
					}
					// Input ending before the parent's closing tag returns false, but triggers
					// added so far are kept.
					case XmlPullParser.END_DOCUMENT:
					{
						return false;
					}
				}
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		return false;
	}

}
