/*
 * Copies plain text to the system clipboard, choosing once, when the class loads, by SDK level
 * between the Honeycomb ClipboardManager with a labeled ClipData and the older text-only
 * clipboard.
 */
package app.device.helpers;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipboardHelper {

	public interface ClipboardWriter {
		void write(Context context, CharSequence label, CharSequence text);
	}

	@SuppressWarnings("deprecation")
	public static class LegacyClipboardWriter implements ClipboardWriter {

		@Override
		public void write(Context context, CharSequence label, CharSequence text) {
			// The old text clipboard has no notion of a label, so label is ignored here.
			android.text.ClipboardManager manager = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			manager.setText(text);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class ClipboardManagerWriter implements ClipboardWriter {

		@Override
		public void write(Context context, CharSequence label, CharSequence text) {
			ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			manager.setPrimaryClip(ClipData.newPlainText(label, text));
		}
	}

	private static final ClipboardWriter writer;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			writer = new ClipboardManagerWriter();
		} else {
			writer = new LegacyClipboardWriter();
		}
	}

	public static void copyText(Context context, CharSequence label, CharSequence text) {
		// Any null argument makes the copy a no-op, and failures from the clipboard service are
		// swallowed, so callers get no signal that nothing was copied.
		if (context == null || label == null || text == null) {
			return;
		}
		try {
			writer.write(context, label, text);
		} catch (Throwable e) {
		}
	}
}
