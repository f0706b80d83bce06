/*
 * Opens one of three bottom sheets for an ad's app details on the activity's support fragment
 * manager: introduction, privacy agreement or permissions. Each method does nothing unless the
 * activity is a FragmentActivity. It builds its sheet from fields of the YYAdAppInfo. It then
 * shows the sheet under a fixed tag only when the fragment already registered under that tag is
 * not of the checked type, so a second call while the sheet is attached adds no copy.
 */
package app.ad.popup;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYUtils;
import com.evveza.common.base.YYBottomSheetDialogFragment;
import com.evveza.ui.fragment.PermissionSheetFragment;
import com.evveza.ui.fragment.WebViewBottomSheetDialogFragment;

public class AdPopupDialogs {
    /**
     * These tags double as keys for findFragmentByTag, so each must stay distinct from the others
     * for the duplicate checks to work.
     */
    public static final String APP_INTRO_TAG = "POP_STYLE_APP_INTRO";
    public static final String PRIVACY_TAG = "POP_STYLE_PRIVACY";
    public static final String PERMISSION_TAG = "POP_STYLE_PERMISSION";

    public static void showIntroSheet(Activity adContext, YYAdAppInfo info) {
        if (adContext instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) adContext).getSupportFragmentManager();
            String title = YYUtils.getString(adContext, R.string.yyad_text_ad_intro);
            YYBottomSheetDialogFragment fragment = null;
            // introduceTxt decides where introduce goes: when it is set, introduce is the third
            // argument and the first is empty; otherwise introduce fills the first argument and
            // the third is empty.
            if (info.introduceTxt) {
                fragment = WebViewBottomSheetDialogFragment.newInstance("", title, info.introduce);
            } else {
                fragment = WebViewBottomSheetDialogFragment.newInstance(info.introduce, title, "");
            }
            // The sheet is created before this check, so a new instance is built even when it ends
            // up not being shown.
            Fragment existingSheet = fm.findFragmentByTag(APP_INTRO_TAG);
            if (!(existingSheet instanceof WebViewBottomSheetDialogFragment)) {
                fragment.show(fm, APP_INTRO_TAG);
            }
        }
    }

    public static void showPrivacySheet(Activity adContext, YYAdAppInfo info) {
        if (adContext instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) adContext).getSupportFragmentManager();
            String title = YYUtils.getString(adContext, R.string.yyad_text_ad_privacy_agreement);

            YYBottomSheetDialogFragment fragment = WebViewBottomSheetDialogFragment.newInstance(info.privacyAgreement, title, "");
            Fragment isShowDiag = fm.findFragmentByTag(PRIVACY_TAG);
            if (!(isShowDiag instanceof WebViewBottomSheetDialogFragment)) {
                fragment.show(fm, PRIVACY_TAG);
            }
        }
    }

    public static void showPermissionSheet(Activity adContext, YYAdAppInfo info) {
        if (adContext instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) adContext).getSupportFragmentManager();
            YYBottomSheetDialogFragment fragment = null;
            // Source order picks the sheet: a non-null permissionsUrl wins, then a non-empty
            // permissionsMap, and with neither a web sheet is built with the null URL.
            if (info.permissionsUrl != null) {
                // Only for this one fixed cp value does the URL open in the native permission
                // sheet instead of the web sheet.
                if ("guangdiantong".equals(info.cp)) {
                    fragment = PermissionSheetFragment.newInstanceForUrl(info.permissionsUrl);
                } else {
                    String title = YYUtils.getString(adContext, R.string.yyad_text_ad_permissions);
                    fragment = WebViewBottomSheetDialogFragment.newInstance(info.permissionsUrl, title, "");
                }
            } else if (info.permissionsMap != null && !info.permissionsMap.isEmpty()) {
                fragment = PermissionSheetFragment.newInstanceForPermissions(info.permissionsMap);
            } else {
                String title = YYUtils.getString(adContext, R.string.yyad_text_ad_permissions);
                fragment = WebViewBottomSheetDialogFragment.newInstance(info.permissionsUrl, title, "");
            }
            Fragment isShowDiag = fm.findFragmentByTag(PERMISSION_TAG);
            // Only an attached PermissionSheetFragment blocks a new sheet here; a web sheet
            // already under this tag does not.
            if (!(isShowDiag instanceof PermissionSheetFragment)) {
                fragment.show(fm, PERMISSION_TAG);
            }
        }
    }

}
