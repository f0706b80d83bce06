package com.evveza.thirdparty.api.ui.activity;

import com.zenvorio.qingcheng.webview.PrivacyCusWebActivity;

/**
 * The landing page of an API ad: the app's web page with the "url" and "title" extras.
 */
public class ApiWebActivity extends PrivacyCusWebActivity {
}
