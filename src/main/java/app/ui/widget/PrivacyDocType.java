/*
 * Source-retained IntDef listing the document kinds PrivacyLinkSpan can open, numbered 1 to 9. The
 * annotation only lets lint check arguments; at run time any int passes, and PrivacyLinkSpan
 * ignores values outside this list.
 */
package app.ui.widget;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 需要跳转的文档类型
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {
        PrivacyDocType.AGREEMENT,
        PrivacyDocType.CHILD_RULES,
        PrivacyDocType.LOGIN_POLICY,
        PrivacyDocType.SDK_LIST,
        PrivacyDocType.PRIVACY_AGREEMENT,
        PrivacyDocType.SYSTEM_PERMISSION,
        PrivacyDocType.USER_INFO,
        PrivacyDocType.VIP_AGREEMENT,
        PrivacyDocType.AUTO_RENEW
})
public @interface PrivacyDocType {
   int AGREEMENT = 1;//用户协议
   int CHILD_RULES = 2;//儿童保护规则
   int LOGIN_POLICY =3;//登录政策
   int SDK_LIST =4;//sdk三方清单
   int PRIVACY_AGREEMENT =5;//用户隐私协议
   int SYSTEM_PERMISSION =6;//系统权限清单
   int USER_INFO =7;//个人信息收集清单
   int VIP_AGREEMENT =8;//会员服务协议
   int AUTO_RENEW =9; //自动续费规则
}
