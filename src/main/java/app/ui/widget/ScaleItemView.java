/*
 * Pager title for a MagicIndicator navigator that scales with swipe progress and sets a bold
 * typeface on selection changes. onEnter grows it from the given scale to full size and onLeave
 * shrinks it back, so a title that has fully left sits at scale and one fully entered sits at 1.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;

import java.util.Objects;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

@SuppressLint("ViewConstructor")
public class ScaleItemView extends ColorTransitionPagerTitleView {

  private float scale = 0.9f;

  public ScaleItemView(Context context, float scale) {
    super(context);
    this.scale = scale;
  }

  /**
   * Equality and hash depend only on scale, so any two titles with the same scale are equal
   * regardless of their text.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ScaleItemView that = (ScaleItemView) o;
    return Float.compare(that.scale, scale) == 0;
  }

  @Override
  public int hashCode() {
    return Objects.hash(scale);
  }

  @Override
  public void onEnter(int index, int totalCount,
      float enterPercent, boolean leftToRight) {
    super.onEnter(index, totalCount, enterPercent, leftToRight);
    // Linear from scale up to 1: with scale 0.9 and enterPercent 0.5 this gives 0.95.
    setScaleX(scale + (1 - scale) * enterPercent);
    setScaleY(scale + (1 - scale) * enterPercent);
  }

  @Override
  public void onSelected(int index, int totalCount) {
    // Returning early when already selected keeps repeated callbacks from redoing super's
    // selection work.
    if (isSelected()) {
      return;
    }
    super.onSelected(index, totalCount);
    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    setSelected(true);
  }

  @Override
  public void onDeselected(int index, int totalCount) {
    super.onDeselected(index, totalCount);
    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    setSelected(false);
  }

  @Override
  public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    super.onLeave(index, totalCount, leavePercent, leftToRight);
    // Linear from 1 down to scale: with scale 0.9 and leavePercent 0.5, (0.9 - 1) * 0.5 + 1 =
    // 0.95.
    setScaleX((scale - 1f) * leavePercent + 1);
    setScaleY((scale - 1f) * leavePercent + 1);
  }
}
