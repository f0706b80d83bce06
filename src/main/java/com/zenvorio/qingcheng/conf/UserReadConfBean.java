/*
 * Concrete subclass of BaseEntity typed with UserReadConfBean's UserReadConf payload, adding no
 * members.
 */
package com.zenvorio.qingcheng.conf;

import com.zenvorio.common.BaseEntity;

import app.data.UserReadConf;

public class UserReadConfBean extends BaseEntity<UserReadConf> {
}
