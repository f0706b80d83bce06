package com.zenvorio.qingcheng.main.video;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;

import app.common.util.dialog.callback.DismissCallback;
import app.movie.SpeedSelectRunnable;

/** Bottom sheet of the six play speeds; the one playing is marked, tapping one answers it. */
public class SpeedSelectDialog extends BaseDialogFragment<Speed> {

    /**
     * Row i is Speed.values()[i], so this order must follow the enum's declaration order: six rows
     * for six speeds.
     */
    private static final int[] IDS = {R.id.speed_075, R.id.speed_100, R.id.speed_125, R.id.speed_150, R.id.speed_200, R.id.speed_300};

    public static SpeedSelectDialog newInstance(Speed current) {
        SpeedSelectDialog dialog = new SpeedSelectDialog();
        Bundle args = new Bundle();
        // The fragment keeps its arguments across recreation, and updateSpeedViews reads the speed
        // back from them.
        args.putSerializable("speed", current);
        dialog.setArguments(args);
        return dialog;
    }

    public SpeedSelectDialog show(FragmentManager manager) {
        showDialog(manager);
        return this;
    }

    public SpeedSelectDialog setResultListener(DismissCallback<Speed> listener) {
        setOnDismissListener(listener);
        return this;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_speed_select, null);
    }

    @Override
    public void initView(View view) {
        View[] rows = new View[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            rows[i] = view.findViewById(IDS[i]);
            Speed speed = Speed.values()[i];
            ((TextView) rows[i]).setText(speed.getLabel());
            rows[i].setOnClickListener(v -> dismissWithData(speed));
        }
        // Posted, so it runs after the view is attached; it takes exactly six rows.
        view.post(new SpeedSelectRunnable(this, rows[0], rows[1], rows[2], rows[3], rows[4], rows[5]));
    }

    /** Marks the row of the speed the dialog was opened with. */
    public void updateSpeedViews(View... rows) {
        // Without arguments the 1.0X row is marked; a null stored speed marks no row.
        Speed current = getArguments() == null ? Speed.x_100 : (Speed) getArguments().getSerializable("speed");
        for (int i = 0; i < rows.length; i++) {
            rows[i].setSelected(Speed.values()[i] == current);
        }
    }
}
