package com.evveza.thirdparty.api.ui.activity;

/**
 * The landing page of the "shidaiapi" channel's ads, opened like ApiWebActivity.
 */
public class ApiSpecialWebActivity extends ApiWebActivity {
}
