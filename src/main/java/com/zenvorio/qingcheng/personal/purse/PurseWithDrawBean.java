package com.zenvorio.qingcheng.personal.purse;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import app.json.core.annotation.JsonField;

/**
 * Response for the wallet screen; the payload carries the account amount and the list of
 * withdrawal tiers.
 */
public class PurseWithDrawBean extends BaseEntity<PurseWithDrawBean.WithDrawInfo> {
	public static class WithDrawInfo {
		@JsonField("userId")
		public String userId;

		@JsonField("amount")
		public int amount;

		@JsonField("id")
		public int id;

		@JsonField("minWaitLevelAmount")
		public int minWaitLevelAmount;

		@JsonField("endOn")
		public String endOn;

		@JsonField("levelList")
		public List<WithDrawLevel> levelList;
	}

	/**
	 * One withdrawal tier; status drives how PurseWithDrawViewHolder renders the item, and amount
	 * is also the value sent in the withdraw request.
	 */
	public static class WithDrawLevel {
		@JsonField("levelId")
		public int levelId;

		@JsonField("amount")
		public int amount;

		@JsonField("leftTimes")
		public int leftTimes; // 剩余次数

		@JsonField("usableTimes")
		public int usableTimes; //可使用次数

		@JsonField("status")
		public int status;  // 档位状态
	}
}
