package app.base.model.bean;

import app.data.UserInfo2;

/**
 * The signed-in user as the "user_info" store keeps it: UserInfo2 under the name its generated
 * store class (com.zenvorio.data.conf.UserInfoBeanImp) extends.
 */
public class UserInfoBean extends UserInfo2 {
}
