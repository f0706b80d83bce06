package com.evveza.thirdparty.api.ui;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the API ads' bottom sheets (landing web page, permission list).
 */
public class ApiAdBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
