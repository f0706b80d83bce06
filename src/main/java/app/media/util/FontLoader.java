/*
 * Every method ignores its arguments and returns null, so callers get no typeface, font name or
 * font path.
 */
package app.media.util;

import android.graphics.Typeface;

public class FontLoader {
  public Typeface loadTypeface(String fontName) {
    return null;
  }

  public String resolveFontName(String fontName) {
    return null;
  }

  public Typeface loadTypefaceFromPaths(String fontFileName, String fontName, String fontStyle) {
    return null;
  }

  public String resolveFontPath(String fontFileName, String fontName, String fontStyle) {
    return null;
  }
}
