/*
 * Runs a named command when its condition expression is non-zero. It vibrates and unlocks for
 * "unlock", only vibrates for "vibrate", and otherwise forwards the command with its target and
 * argument to the engine. parse reads the attributes and children. execute then either runs the
 * task at once or posts it to the main looper after a delay.
 */
package com.zk.adengine.lk_command;

import android.os.Handler;
import android.os.Looper;

import org.xmlpull.v1.XmlPullParser;

import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.AdEngineConfig;

public class DelayedCommand extends BaseCommand
{
	private String command;
	/**
	 * Vibrates for 50 ms in both the "unlock" and "vibrate" branches; any other name goes to
	 * sendCommand with a null argument value when no argument is set.
	 */
	private Runnable task = new Runnable()
	{
		@Override
		public void run()
		{
			if (command.equals("unlock"))
			{
				sdk.vibrate(50L);
				sdk.engine.unlock();
			}
			else if (command.equals("vibrate"))
			{
				sdk.vibrate(50L);
			}
			else
			{
				String arg = argument != null ? argument.getValue() : null;
				sdk.engine.sendCommand(command, target, arg);
			}
		}
	};

	public DelayedCommand(AdEngineConfig sdk)
	{
		super(sdk);
	}

	@Override
	public void execute()
	{
		// Notifies the condition with a null name and value before reading it, the same step the
		// set-variable task takes on its expression.
		condition.onVariableSet(null, null);
		if (condition.getValue() != 0)
		{
			// Delays only when delayCondition is exactly 1 and delay is non-zero; for example,
			// delay="500" with delayCondition 1 posts the task 500 ms later, while delayCondition
			// 2 runs it now.
			if (delayCondition.getValue() == 1 && delay != 0)
			{
				Handler delayHandler = new Handler(Looper.getMainLooper());
				delayHandler.postDelayed(task, delay);
			}
			else
			{
				task.run();
			}
		}
	}
	@Override
	public boolean parse(XmlPullParser p, String terminatorName)
	{
		try
		{
			command = p.getAttributeValue(null, "command");
			condition = new Expression(sdk, null, p.getAttributeValue(null, "condition"), 1, null, false);
			String delayValue = p.getAttributeValue(null, "delay");
			if (delayValue != null)
				delay = Integer.parseInt(delayValue);
			delayCondition = new Expression(sdk, null, p.getAttributeValue(null, "delayCondition"), 1, null, false);
			parseChildren(p);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
