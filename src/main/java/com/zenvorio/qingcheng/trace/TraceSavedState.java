/*
 * Saved view state that carries a trace code and the show and click flags through a Parcel after
 * the superclass state. writeToParcel writes the superclass state, then the code, then each flag.
 * Both reading constructors consume the same order, so the write and read sequences must change
 * together.
 */
package com.zenvorio.qingcheng.trace;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import androidx.annotation.RequiresApi;

public class TraceSavedState extends AbsSavedState {

    public String code = "";

    public boolean reportShowEnable = false;

    public boolean reportClickEnable = false;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(code);
        // Booleans travel as ints; readers treat only 1 as true, any other value as false.
        dest.writeInt(reportShowEnable?1:0);
        dest.writeInt(reportClickEnable?1:0);
    }

    public String getCode() {
        return this.code;
    }

    public void setReportShowEnable(boolean enable) {
        this.reportShowEnable = enable;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isReportShowEnable() {
        return reportShowEnable;
    }

    public boolean isReportClickEnable() {
        return reportClickEnable;
    }

    public void setReportClickEnable(boolean enable) {
        this.reportClickEnable = enable;
    }

    /**
     * A ClassLoaderCreator, so the framework can pass a class loader for the superclass state.
     */
    public static final Parcelable.Creator<TraceSavedState> CREATOR = new Parcelable.ClassLoaderCreator<TraceSavedState>() {
        @Override
        public TraceSavedState createFromParcel(Parcel source) {
            return new TraceSavedState(source);
        }

        @Override
        public TraceSavedState[] newArray(int size) {
            return new TraceSavedState[size];
        }

        @Override
        public TraceSavedState createFromParcel(Parcel source, ClassLoader loader) {
            // The loader-taking AbsSavedState constructor exists only from Android N, so older
            // releases fall back to the loader-less one and ignore the loader.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return new TraceSavedState(source, loader);
            } else {
                return new TraceSavedState(source);
            }
        }
    };

    /**
     * Wraps the superclass state with an empty code and both flags false until the setters are
     * used.
     */
    public TraceSavedState(Parcelable superState) {
        super(superState);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public TraceSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        code = source.readString();
        reportShowEnable = source.readInt() == 1;
        reportClickEnable = source.readInt() == 1;
    }

    /**
     * This constructor reads code and the flags after the superclass state, in the write order.
     */
    public TraceSavedState(Parcel source) {
        super(source);
        code = source.readString();
        reportShowEnable = source.readInt() == 1;
        reportClickEnable = source.readInt() == 1;
    }
}
