/*
 * Evaluates an expression and stores its value as a string variable, but only when the condition
 * expression is non-zero. parse reads the attributes, and execute then either writes the variable
 * at once or posts the write after a delay. The value is computed when the task runs, not when it
 * is scheduled.
 */
package com.zk.adengine.lk_command;

import android.os.Handler;

import org.xmlpull.v1.XmlPullParser;

import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.AdEngineConfig;

public class SetVariableCommand extends BaseCommand
{
	private String variableName;
	private Expression expression;
	private String expressionText;
	/**
	 * Concatenating onto an empty string turns the numeric value into the text passed to
	 * setVariable.
	 */
	private Runnable task = new Runnable()
	{
		@Override
		public void run()
		{
			expression.onVariableSet(null, null);
			String expString = "" + expression.getValue();
			sdk.setVariable(variableName, expString);
		}
	};

	public SetVariableCommand(AdEngineConfig sdk)
	{
		super(sdk);
	}

	@Override
	public void execute()
	{
		condition.onVariableSet(null, null);
		if (condition.getValue() != 0)
		{
			// Delays only when delayCondition is exactly 1 and delay is non-zero; otherwise the
			// variable is written synchronously.
			if (delayCondition.getValue() == 1 && delay != 0)
			{
				// This Handler binds to the calling thread's Looper, not the main looper, so the
				// calling thread must have one.
				Handler timer = new Handler();
				timer.postDelayed(task, delay);
			}
			else
			{
				task.run();
			}
		}
	}
	/**
	 * Reads attributes only; nested elements are not consumed here.
	 */
	@Override
	public boolean parse(XmlPullParser p, String terminatorName)
	{
		try
		{
			variableName = p.getAttributeValue(null, "name");
			expressionText = p.getAttributeValue(null, "expression");
			expression = new Expression(sdk, null, expressionText, 0, null, false);
			condition = new Expression(sdk, null, p.getAttributeValue(null, "condition"), 1, null, false);
			String delayValue = p.getAttributeValue(null, "delay");
			if (delayValue != null)
				delay = Integer.parseInt(delayValue);
			delayCondition = new Expression(sdk, null, p.getAttributeValue(null, "delayCondition"), 1, null, false);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
