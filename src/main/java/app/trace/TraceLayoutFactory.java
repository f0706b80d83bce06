/*
 * Acts as a LayoutInflater.Factory2 that, during inflation, swaps a fixed set of framework and
 * AppCompat view tags for Trace* subclasses and hands every other tag to an optional delegate
 * factory. Both onCreateView overloads try createTraceView first, so a traced type wins even when
 * the delegate could also create that tag. A null return lets the inflater fall back to its own
 * view creation.
 */
package app.trace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvorio.qingcheng.trace.TraceConstraintLayout;
import com.zenvorio.qingcheng.trace.TraceFrameLayout;
import com.zenvorio.qingcheng.trace.TraceImageView;
import com.zenvorio.qingcheng.trace.TraceLinearLayout;
import com.zenvorio.qingcheng.trace.TraceRelativeLayout;
import com.zenvorio.qingcheng.trace.TraceTextView;

public class TraceLayoutFactory implements LayoutInflater.Factory2 {


    /**
     * May be null; it is public and mutable, so it can be replaced after construction.
     */
    public LayoutInflater.Factory2 delegate;

    public TraceLayoutFactory(LayoutInflater.Factory2 delegate) {
        this.delegate = delegate;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {

        View view = createTraceView(name, context, attrs);
        if (view != null) {
            return view;
        } else if (delegate == null) {
            return null;
        } else {
            return delegate.onCreateView(name, context, attrs);
        }
    }

    public View createTraceView(String name, Context context, @NonNull AttributeSet attrs) {

        // Plain widgets are matched by their short XML tag and AppCompat widgets by their fully
        // qualified name. So both "TextView" and "androidx.appcompat.widget.AppCompatTextView"
        // produce a TraceTextView.
        if (name.equals(TextView.class.getSimpleName()) || name.equals(AppCompatTextView.class.getName())) {
            return new TraceTextView(context, attrs);
        } else if (name.equals(ImageView.class.getSimpleName()) || name.equals(AppCompatImageView.class.getName())) {
            return new TraceImageView(context, attrs);
        } else if (name.equals(FrameLayout.class.getSimpleName())) {
            return new TraceFrameLayout(context, attrs);
        } else if (name.equals(RelativeLayout.class.getSimpleName())) {
            return new TraceRelativeLayout(context,attrs);
        } else if (name.equals(LinearLayout.class.getSimpleName())) {
            return new TraceLinearLayout(context, attrs);
        } else if (name.equals(ConstraintLayout.class.getName())) {
            return new TraceConstraintLayout(context, attrs);
        }
        // Null signals that no traced replacement exists, and the callers then try the delegate.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable View view, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Traced types ignore the parent view; it is only forwarded to the delegate.
        View v = createTraceView(name, context, attrs);
        if (v != null) {
            return v;
        } else if (delegate == null) {
            return null;
        } else {
            return delegate.onCreateView(view, name, context, attrs);
        }
    }
}
