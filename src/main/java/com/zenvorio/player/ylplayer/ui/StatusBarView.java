package com.zenvorio.player.ylplayer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvorio.player.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The status line shown over the full-screen player: the time and the battery level.
 */
public class StatusBarView extends FrameLayout {

    private final TextView timeView;
    private final BatteryView batteryView;
    private final TextView powerView;

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.yl_status_bar, this, true);
        timeView = findViewById(R.id.tv_time);
        batteryView = findViewById(R.id.v_battery_view);
        powerView = findViewById(R.id.tv_power);
    }

    /**
     * Reads the clock and the battery level again.
     */
    public void updateState() {
        if (timeView != null) {
            // HH gives 24-hour time whatever the locale.
            timeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        }
        // With a null receiver, ACTION_BATTERY_CHANGED returns the last sticky broadcast and
        // registers nothing. A null result means there is no battery status yet.
        Intent battery = getContext().getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing level, or a scale of 0 that would divide by zero, leaves the battery views
        // unchanged; the time is already updated.
        if (level < 0 || scale <= 0) {
            return;
        }
        // Integer percent, rounded down: level 37 on scale 50 gives 74, and level 1 on scale 3
        // gives 33.
        int percent = level * 100 / scale;
        if (batteryView != null) {
            batteryView.setBatteryLevel(percent);
            batteryView.invalidate();
        }
        if (powerView != null) {
            powerView.setText(percent + "%");
        }
    }
}
