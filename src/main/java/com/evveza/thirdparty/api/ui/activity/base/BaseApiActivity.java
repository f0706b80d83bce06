package com.evveza.thirdparty.api.ui.activity.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the API ad screens (reward page, native wall): an AppCompatActivity, so they can show
 * the support fragments (dialogs, bottom sheets) the ads open.
 */
public class BaseApiActivity extends AppCompatActivity {
}
