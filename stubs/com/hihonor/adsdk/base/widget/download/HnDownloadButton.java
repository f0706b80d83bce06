package com.hihonor.adsdk.base.widget.download;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hihonor.adsdk.base.api.BaseExpressAd;

// Stand-in for the Honor ad SDK's download button (com.hihonor.adsdk): shows the ad's state; the stand-in ads
// download nothing, so it keeps its start state and background.
public class HnDownloadButton extends TextView {
    private BaseExpressAd ad;
    private int startBackground;
    private int pauseBackground;
    private int doneBackground;
    private int installBackground;

    public HnDownloadButton(Context context) {
        super(context);
    }

    public HnDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseAd(BaseExpressAd ad) {
        this.ad = ad;
        setText("查看详情");
    }

    public void setStartBackgroundResource(int res) {
        startBackground = res;
    }

    public void setPauseBackgroundResource(int res) {
        pauseBackground = res;
    }

    public void setDoneBackgroundResource(int res) {
        doneBackground = res;
    }

    public void setInstallBackgroundResource(int res) {
        installBackground = res;
    }
}
