/*
 * Gson model for the withdrawal response: BaseEntity wraps one WithDrawInfo that holds account
 * fields and levelList. Each WithDrawLevel is a grid item whose status picks its look in
 * PurseWithDrawViewHolder, while its levelId and amount are what PurseActivity sends when
 * submitting a withdrawal.
 */
package com.zenvorio.qingcheng.personal.purse;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PurseWithDrawBean extends BaseEntity<PurseWithDrawBean.WithDrawInfo> {
	public static class WithDrawInfo {
		@SerializedName("userId")
		public String userId;

		@SerializedName("amount")
		public int amount;

		@SerializedName("id")
		public int id;

		@SerializedName("minWaitLevelAmount")
		public int minWaitLevelAmount;

		@SerializedName("endOn")
		public String endOn;

		@SerializedName("levelList")
		public List<WithDrawLevel> levelList;
	}

	public static class WithDrawLevel {
		@SerializedName("levelId")
		public int levelId;

		@SerializedName("amount")
		public int amount;

		@SerializedName("leftTimes")
		public int leftTimes; // 剩余次数

		@SerializedName("usableTimes")
		public int usableTimes; //可使用次数

		@SerializedName("status")
		public int status;  // 档位状态
	}
}
