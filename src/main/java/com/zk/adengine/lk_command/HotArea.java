/*
 * Defines a rectangular touch region built from XML: four expressions give its position and size,
 * Trigger children fire on named touch events, and optional Normal and Pressed children hold two
 * Unlockable states. setView must be called before parse, because parse hands the view to those
 * states and registers the area with it only when a view is present. Touch callbacks fire the
 * matching triggers and swap the two states, while expression changes update either the hidden
 * flag or the bounds.
 */
package com.zk.adengine.lk_command;

import android.graphics.RectF;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.AdEngineConfig;
import com.zk.adengine.lk_sdk.interfaces.AdEventListener;
import com.zk.adengine.lk_sdk.interfaces.Interactive;
import com.zk.adengine.lk_unlock.Unlockable;
import com.zk.adengine.lk_view.ViewContainer;

public class HotArea implements Expression.ExpressionListener, Interactive, AdEventListener
{
	public String name;
	public RectF rect;
	public Expression xExpr, yExpr, wExpr, hExpr;
	public ArrayList<Trigger> triggers;
	public AdEngineConfig sdk;
	public Unlockable normalUnlock, pressedUnlock;
	public boolean hidden;
	public Expression visibilityExpr;
	public ViewContainer view;

	public HotArea(AdEngineConfig sdk)
	{
		this.sdk = sdk;
		rect = new RectF();
		triggers = new ArrayList<>();
	}

	/**
	 * Reports a refresh is needed while hidden or whenever the view is scaled to anything other
	 * than 1.
	 */
	@Override
	public boolean needsRefresh()
	{
		if(hidden) return true;
		if(view != null)
		{
			return view.getScale() != 1f;
		}
		return false;
	}
	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public void onTouchMove(float x, float y)
	{
	}

	@Override
	public void onTouchEnter(float x, float y)
	{
	}

	@Override
	public boolean contains(float x, float y)
	{
		return rect.contains(x, y);
	}
	
	/**
	 * "true" shows the area, "false" hides it and "toggle" flips it; any other value leaves hidden
	 * unchanged.
	 */
	@Override
	public void setVisibleState(String value) 
	{
		boolean h;
		if(value.equals("true"))
		{
			h = false;
		}
		else if(value.equals("false"))
		{
			h = true;
		}
		else if(value.equals("toggle"))
		{
			h = !hidden;
		}
		else return;
		hidden = h;
	}
	@Override
	public void applyVisibility(String value)
	{
		setVisibleState(value);
	}

	@Override
	public void onSignal(String signal)
	{
	}

	/**
	 * Fires every "down" trigger in list order, then puts the two states in the reverse of the
	 * released form that parse sets.
	 */
	@Override
	public void onPress(float x, float y)
	{
		for (Trigger trigger : triggers)
		{
			if (trigger.event != null && trigger.event.equals("down"))
			{
				trigger.fire();
			}
		}
		if (pressedUnlock != null)
			pressedUnlock.lock();
		if (normalUnlock != null)
			normalUnlock.setUnlocked(true);
	}

	/**
	 * Fires "up" triggers and restores the released form, the same state change that onClick
	 * makes.
	 */
	@Override
	public void onRelease(float x, float y)
	{
		for (Trigger trigger : triggers)
		{
			if (trigger.event != null && trigger.event.equals("up"))
			{
				trigger.fire();
			}
		}
		if (pressedUnlock != null)
			pressedUnlock.setUnlocked(true);
		if (normalUnlock != null)
			normalUnlock.lock();
	}

	@Override
	public void onClick()
	{
		for (Trigger trigger : triggers)
		{
			if (trigger.event != null && trigger.event.equals("click"))
			{
				trigger.fire();
			}
		}
		if (pressedUnlock != null)
			pressedUnlock.setUnlocked(true);
		if (normalUnlock != null)
			normalUnlock.lock();
	}

	@Override
	public void onDoubleClick()
	{
		for (Trigger trigger : triggers)
		{
			if (trigger.event != null && trigger.event.equals("double"))
			{
				trigger.fire();
			}
		}
	}

	/**
	 * A change matching the visibility expression's text, or "visibility" when there is none, sets
	 * the hidden flag: a value above 0 shows the area, while 0, a negative value or NaN hides it.
	 * Any other change recomputes the bounds.
	 */
	@Override
	public void onValueChanged(String name, float value)
	{
		if(name != null && name.equals(stringOr(visibilityExpr, "visibility")))
		{
			hidden = !(value > 0);
		}
		else
		{
			updateRect();
		}
	}
	/**
	 * Does nothing unless all four expressions exist; for example, x=10, y=20, w=100 and h=50 with
	 * a view offset of (5, 0) give (15, 20, 115, 70).
	 */
	public void updateRect()
	{
		if (xExpr != null && yExpr != null && wExpr != null && hExpr != null)
		{
			rect.set(xExpr.getValue(), yExpr.getValue(), xExpr.getValue() + wExpr.getValue(), yExpr.getValue() + hExpr.getValue());
			if(view != null)
				rect.offset(view.getOffsetX(), view.getOffsetY());
		}
	}
	public boolean parse(XmlPullParser p, String terminatorName)
	{
		try
		{
			name = p.getAttributeValue(null, "name");
			// Each geometry expression gets this object as its listener, so later value changes
			// reach onValueChanged.
			xExpr = new Expression(sdk, null, p.getAttributeValue(null, "x"), 0, this, true);
			yExpr = new Expression(sdk, null, p.getAttributeValue(null, "y"), 0, this, true);
			wExpr = new Expression(sdk, null, p.getAttributeValue(null, "w"), 0, this, true);
			hExpr = new Expression(sdk, null, p.getAttributeValue(null, "h"), 0, this, true);
			visibilityExpr = new Expression(sdk, "visibility", p.getAttributeValue(null, "visibility"), 1f, this, false);
			// These first bounds leave out the view offset; updateRect adds it on later changes.
			rect.set(xExpr.getValue(), yExpr.getValue(), xExpr.getValue() + wExpr.getValue(), yExpr.getValue() + hExpr.getValue());
			while (true)
			{
				int eventType = p.next();
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
					{
						parseChild(p);
						break;
					}
					case XmlPullParser.END_TAG:
					{
						// Closing tags of nested elements with other names are skipped; only the
						// terminator ends the loop.
						if (p.getName().equals(terminatorName))
						{
							// Put the states into their released form and register with the view
							if (normalUnlock != null)
								normalUnlock.lock();
							if (pressedUnlock != null)
								pressedUnlock.setUnlocked(true);
							if(view != null)
							{
								view.registerArea(this);
							}
							return true;
						}
						break;
					}
					// Running out of input before the terminator returns false, and the area is
					// never registered.
					case XmlPullParser.END_DOCUMENT:
					{
						return false;
					}
				}
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
		return false;
	}

	/**
	 * Unrecognised tags are ignored, but their nested start tags still come back through the loop,
	 * so a Trigger nested in an unknown element is still collected. A repeated Normal or Pressed
	 * replaces the earlier one, and a state whose parse fails is left null.
	 */
	private void parseChild(XmlPullParser p)
	{
		if ("Trigger".equals(p.getName()))
		{
			Trigger trigger = new Trigger(sdk);
			if (trigger.parse(p, "Trigger"))
			{
				triggers.add(trigger);
			}
		}
		else
		if (p.getName().equals("Normal"))
		{
			normalUnlock = new Unlockable(sdk);
			normalUnlock.setView(view);
			if (!normalUnlock.parse(p, "Normal"))
			{
				normalUnlock = null;
			}
		}
		else if (p.getName().equals("Pressed"))
		{
			pressedUnlock = new Unlockable(sdk);
			pressedUnlock.setView(view);
			if (!pressedUnlock.parse(p, "Pressed"))
			{
				pressedUnlock = null;
			}
		}
	}

	public void setView(ViewContainer view)
	{
		this.view = view;
	}

	public String stringOr(Expression expr, String alternative)
	{
		return expr != null ? expr.text : alternative;
	}
}
