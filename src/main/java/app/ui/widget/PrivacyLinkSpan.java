/*
 * Clickable text span that opens one bundled HTML page in PrivacyCusWebActivity, chosen by the
 * PrivacyDocType value given at construction, with a matching Chinese page title. The context is
 * held weakly, so a span kept in text does not keep an Activity alive; once the context is
 * collected, clicks do nothing. Underlining is on by default, and the three-argument constructor
 * can turn it off.
 */
package app.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenvorio.qingcheng.webview.PrivacyCusWebActivity;

import java.lang.ref.WeakReference;

/**
 * 隐私相关文档的点击链接
 */
public class PrivacyLinkSpan extends ClickableSpan {

    private final int linkType;
    private final WeakReference<Context> contextRef;
    /**
     * Read by updateDrawState on each draw; only the second constructor can set it false.
     */
    private boolean underlineText = true;

    public PrivacyLinkSpan(@PrivacyDocType int linkType, Context context) {
        this.linkType = linkType;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // If the context has already been collected, the click is dropped silently.
        if (contextRef.get() != null) {
            switch (linkType) {
                case PrivacyDocType.AGREEMENT:
                    PrivacyCusWebActivity.start(contextRef.get(), "file:///android_asset/html/agree.html", "用户协议");
                    break;
                case PrivacyDocType.CHILD_RULES:
                    PrivacyCusWebActivity.start(contextRef.get(), "file:///android_asset/html/childRules.html", "儿童个人信息保护规则");
                    break;
                case PrivacyDocType.LOGIN_POLICY:
                    PrivacyCusWebActivity.start(contextRef.get(), "file:///android_asset/html/login.html", "登录政策");
                    break;
                case PrivacyDocType.SDK_LIST:
                    PrivacyCusWebActivity.start(contextRef.get(), "file:///android_asset/html/sdk.html", "第三方共享信息清单");
                    break;
                case PrivacyDocType.PRIVACY_AGREEMENT:
                    PrivacyCusWebActivity.start(contextRef.get(), "file:///android_asset/html/secret.html", "用户隐私协议");
                    break;
                case PrivacyDocType.SYSTEM_PERMISSION:
                    PrivacyCusWebActivity.start(contextRef.get(), "file:///android_asset/html/systemPermission.html", "系统权限清单");
                    break;
                case PrivacyDocType.VIP_AGREEMENT:
                    PrivacyCusWebActivity.start(contextRef.get(), "file:///android_asset/html/vip.html", "会员服务协议");
                    break;
                case PrivacyDocType.USER_INFO:
                    PrivacyCusWebActivity.start(contextRef.get(), "file:///android_asset/html/userInfo.html", "个人信息收集清单");
                    break;
                case PrivacyDocType.AUTO_RENEW:
                    PrivacyCusWebActivity.start(contextRef.get(), "file:///android_asset/html/renew.html", "自动续费服务规则");
                    break;
                // Values outside the declared document types open nothing.
                default:
                    break;
            }

        }
    }

    /**
     * 是否显示下划线，默认显示下划线
     *
     * @param isNeedUnderlineText 是否显示下划线
     */
    public PrivacyLinkSpan(@PrivacyDocType int linkType, boolean isNeedUnderlineText, Context context) {
        this.linkType = linkType;
        this.underlineText = isNeedUnderlineText;
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Only the underline flag is applied; super is not called, so ClickableSpan's usual link
     * colouring is skipped and the text keeps its existing colour.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(this.underlineText);
    }
}
