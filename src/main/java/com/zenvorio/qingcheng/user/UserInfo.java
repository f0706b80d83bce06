/*
 * Declares an empty class that only binds BaseEntity's type parameter to UserInfo2.
 */
package com.zenvorio.qingcheng.user;

import com.zenvorio.common.BaseEntity;

import app.data.UserInfo2;

/**
 * Declares no members, so every behavior comes from BaseEntity.
 */
public class UserInfo extends BaseEntity<UserInfo2> {
}
