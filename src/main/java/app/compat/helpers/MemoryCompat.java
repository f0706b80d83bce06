/*
 * Reads total device memory from an ActivityManager.MemoryInfo and sets a view background, through
 * a variant chosen once at class load. On JELLY_BEAN and later it reads the totalMem field and
 * calls setBackground. Before that the memory value is 0 and the deprecated setBackgroundDrawable
 * is used.
 */
package app.compat.helpers;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class MemoryCompat
{
	private static BaseMemoryImpl impl;

	static
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			impl = new MemoryApi16Impl();
		}
		else
		{
			impl = new BaseMemoryImpl();
		}
	}

	public static long getTotalMemory(ActivityManager.MemoryInfo memInfo)
	{
		return impl.getTotalMemory(memInfo);
	}

	public static void setBackground(View v, Drawable d)
	{
		impl.setBackground(v, d);
	}

	public static class BaseMemoryImpl
	{
		private BaseMemoryImpl()
		{
		}

		public long getTotalMemory(ActivityManager.MemoryInfo memInfo)
		{
			// totalMem is not read here, so the result is 0 whatever memInfo holds.
			return 0;
		}

		public void setBackground(View v, Drawable d)
		{
			v.setBackgroundDrawable(d);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static class MemoryApi16Impl extends BaseMemoryImpl
	{
		private MemoryApi16Impl()
		{
		}

		@Override
		public long getTotalMemory(ActivityManager.MemoryInfo memInfo)
		{
			return memInfo.totalMem;
		}

		@Override
		public void setBackground(View v, Drawable d)
		{
			// Any Throwable from setBackground falls back to the deprecated call, so the drawable
			// is still applied.
			try
			{
				v.setBackground(d);
			}
			catch (Throwable t)
			{
				v.setBackgroundDrawable(d);
			}
		}
	}
}
