package com.heytap.msp.mobad.api.params;

import android.view.View;

// Stand-in for the OPPO (heytap MSP) ad SDK's compliance view listener (com.heytap.msp.mobad.api).
public interface INativeComplianceListener {
    void onClick(View view);

    void onClose();
}
