package com.zenvorio.qingcheng.main.video;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvorio.qingcheng.R;

/**
 * A page holding one {@link VideoFragment} with the intent's extras as its arguments.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.fragment_container);
        setContentView(root);
        // After recreation the fragment manager restores the fragment itself; adding another would
        // stack a second one.
        if (savedInstanceState == null) {
            VideoFragment fragment = new VideoFragment();
            // Null extras become an empty bundle, so the fragment always has arguments.
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        }
    }
}
