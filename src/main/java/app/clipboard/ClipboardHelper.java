package app.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads the text the user copied, when the reading scene shows, so a code copied elsewhere (an
 * invite or book code) is at hand for the page.
 */
public class ClipboardHelper {

    /**
     * Starts empty and keeps the last code read when a later check finds nothing.
     */
    public String code = "";

    public void checkClipboardCode(Activity activity) {
        if (activity == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip()) {
            return;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        // Only the first clip item is read, with surrounding whitespace trimmed.
        code = clip.getItemAt(0).getText().toString().trim();
    }
}
