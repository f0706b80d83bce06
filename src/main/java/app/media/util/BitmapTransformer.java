package app.media.util;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/** Supplies a bitmap for the given input. */
public interface BitmapTransformer {
  /**
   * Null is allowed when no bitmap can be supplied.
   */
  @Nullable
  Bitmap transform(TransformInput input);
}
