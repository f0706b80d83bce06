/*
 * Concrete subclass of BaseEntity typed with AppConfData, adding no members.
 */
package com.zenvorio.qingcheng.conf;

import com.zenvorio.common.BaseEntity;

import app.config.bean.AppConfData;

public class AppConfBean extends BaseEntity<AppConfData> {
}
