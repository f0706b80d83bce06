/*
 * Holds a bid response decoded from JSON through Gson's SerializedName keys, nested as the
 * response, its seat bids, each seat's bids and each bid's ad material under "adm". Callers walk
 * getSeatBids, then getBids on each seat, then getMaterial on each bid to reach titles, image and
 * video links and tracking lists; any level may be null when its key is absent. Top-level fields
 * carry the no-bid code and type, which describeNoBidReason turns into readable text.
 */
package ad.pdd.nativead;

import android.text.TextUtils;

import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.List;

import ad.bridge.BaseData;
import com.google.gson.annotations.SerializedName;

public class BidResponse extends BaseData {
	@SerializedName(value = "request_id")
	public String requestId;
	@SerializedName(value = "adx_id")
	public String adxId;
	/**
	 * Primitive int, so a response without "nbr" leaves 0 here, which describeNoBidReason reports
	 * as the normal-bid case rather than as missing.
	 */
	@SerializedName(value = "nbr")
	public int noBidReason;//参见 No Bid Reason 原因码
	@SerializedName(value = "nbt")
	public int noBidType;
	@SerializedName(value = "bid_id")
	public String bidId;
	@SerializedName(value = "seatbid")
	public List<SeatBid> seatBids;

	/**
	 * Treats the info as empty only when it is null or all five text fields are null or
	 * zero-length; one filled field, such as an app name alone, makes it non-empty.
	 */
	private boolean isAppInfoEmpty(YYAdAppInfo appInfo) {
		if (appInfo == null) {
			return true;
		}
		return TextUtils.isEmpty(appInfo.appName)
				&& TextUtils.isEmpty(appInfo.authorName)
				&& TextUtils.isEmpty(appInfo.versionName)
				&& TextUtils.isEmpty(appInfo.privacyAgreement)
				&& TextUtils.isEmpty(appInfo.permissionsUrl);
	}

	/**
	 * Maps the known codes 12, 14, 16 and 0 to fixed text, and every other value, for example 5 or
	 * -1, to the abnormal-traffic text.
	 */
	public String describeNoBidReason(Integer nbr) {
		// Switching on the boxed argument unboxes it, so a null code throws NullPointerException
		// instead of reaching the default branch.
		switch (nbr) {
			case 12:
				return "Request 转换错误";
			case 14:
				return "DSP 放弃参竞";
			case 16:
				return "Request 参数错误（缺少必要参数）";
			case 0:
				return "正常参竞";
			default:
				return "为异常流量放弃参竞";
		}
	}

	/**
	 * One seat in the response, grouping the bids it placed under the "bid" key.
	 */
	public static class SeatBid {
		@SerializedName(value = "bid")
		public List<Bid> bids;
		@SerializedName(value = "seat")
		public String seat;

		public List<Bid> getBids() {
			return bids;
		}

		public void setBids(List<Bid> bid) {
			this.bids = bid;
		}

		public String getSeat() {
			return seat;
		}

		public void setSeat(String seat) {
			this.seat = seat;
		}

		public static class Bid {
			/**
			 * Read from the "bid" key of each bid object, the same key name that SeatBid uses for
			 * its bid list one level up.
			 */
			@SerializedName(value = "bid")
			public String bidId;
			@SerializedName(value = "impid")
			public String impId;
			/**
			 * Boxed, so a bid without "price" keeps null here and callers unboxing it must check
			 * first.
			 */
			@SerializedName(value = "price")
			public Integer price;
			@SerializedName(value = "tagid")
			public String tagId;
			@SerializedName(value = "pdd_adid")
			public String pddAdId;
			@SerializedName(value = "nurl")
			public String noticeUrl;
			/**
			 * Impression and click tracking arrive as lists; either stays null when its key is
			 * absent, so iterate only after a null check.
			 */
			@SerializedName(value = "iurl")
			public List<String> impressionUrls;
			@SerializedName(value = "curl")
			public List<String> clickTrackUrls;
			@SerializedName(value = "content_type")
			public Integer contentType;
			@SerializedName(value = "app_name")
			public String appName;
			@SerializedName(value = "app_bundle")
			public String appBundle;
			@SerializedName(value = "template_id")
			public String templateId;
			@SerializedName(value = "click_url")
			public String clickUrl;//点击链接
			@SerializedName(value = "deeplink_url")
			public String deeplinkUrl;
			@SerializedName(value = "ext")
			public String extra;
			/**
			 * The creative read from "adm"; null when the bid carries none, so getMaterial callers
			 * must check before reading its fields.
			 */
			@SerializedName(value = "adm")
			public AdMaterial material;

			public AdMaterial getMaterial() {
				return material;
			}

			public void setPrice(Integer price) {
				this.price = price;
			}

			public void setTagId(String tagid) {
				this.tagId = tagid;
			}

			public void setTemplateId(String template_id) {
				this.templateId = template_id;
			}

			public String getAppName() {
				return appName;
			}

			public String getAppBundle() {
				return appBundle;
			}

			public String getClickUrl() {
				return clickUrl;
			}

			public Integer getContentType() {
				return contentType;
			}

			public List<String> getClickTrackUrls() {
				return clickTrackUrls;
			}

			public String getDeeplinkUrl() {
				return deeplinkUrl;
			}

			public String getExtra() {
				return extra;
			}

			public String getBidIdValue() {
				return bidId;
			}

			public String getImpId() {
				return impId;
			}

			public List<String> getImpressionUrls() {
				return impressionUrls;
			}

			public String getNoticeUrl() {
				return noticeUrl;
			}

			public String getPddAdId() {
				return pddAdId;
			}

			public Integer getPrice() {
				return price;
			}

			public String getTagId() {
				return tagId;
			}

			public String getTemplateId() {
				return templateId;
			}

			public void setMaterial(AdMaterial adm) {
				this.material = adm;
			}

			public void setAppBundle(String app_bundle) {
				this.appBundle = app_bundle;
			}

			public void setAppName(String app_name) {
				this.appName = app_name;
			}

			public void setClickUrl(String click_url) {
				this.clickUrl = click_url;
			}

			public void setContentType(Integer content_type) {
				this.contentType = content_type;
			}

			public void setClickTrackUrls(List<String> curl) {
				this.clickTrackUrls = curl;
			}

			public void setDeeplinkUrl(String deeplink_url) {
				this.deeplinkUrl = deeplink_url;
			}

			public void setExtra(String ext) {
				this.extra = ext;
			}

			public void setBidIdValue(String id) {
				this.bidId = id;
			}

			public void setImpId(String impid) {
				this.impId = impid;
			}

			public void setImpressionUrls(List<String> iurl) {
				this.impressionUrls = iurl;
			}

			public void setNoticeUrl(String nurl) {
				this.noticeUrl = nurl;
			}

			public void setPddAdId(String pdd_adid) {
				this.pddAdId = pdd_adid;
			}

			/**
			 * Creative fields for a single bid: size, title and description, icon and image links,
			 * video links and button label.
			 */
			public static class AdMaterial {
				@SerializedName(value = "height")
				public Integer height;
				@SerializedName(value = "width")
				public Integer width;
				@SerializedName(value = "title")
				public String title;
				/**
				 * Five text fields start as empty strings, so a missing key yields "" rather than
				 * null when Gson builds the object through this class's no-arg constructor; title,
				 * width, height and imageUrls have no default and stay null.
				 */
				@SerializedName(value = "desc")
				public String desc = "";
				@SerializedName(value = "icon_url")
				public String iconUrl = "";
				@SerializedName(value = "image_url")
				public List<String> imageUrls;
				@SerializedName(value = "video_url")
				public String videoUrl = "";
				@SerializedName(value = "video_background_url")
				public String videoBackgroundUrl = "";
				@SerializedName(value = "button")
				public String button = "";

				public String getButton() {
					return button;
				}

				public Integer getHeight() {
					return height;
				}

				public String getDesc() {
					return desc;
				}

				public String getIconUrl() {
					return iconUrl;
				}

				public List<String> getImageUrls() {
					return imageUrls;
				}

				public String getTitle() {
					return title;
				}

				public String getVideoBackgroundUrl() {
					return videoBackgroundUrl;
				}

				public String getVideoUrl() {
					return videoUrl;
				}

				public Integer getWidth() {
					return width;
				}

				public void setButton(String button) {
					this.button = button;
				}

				public void setDesc(String desc) {
					this.desc = desc;
				}

				public void setHeight(Integer height) {
					this.height = height;
				}

				public void setIconUrl(String icon_url) {
					this.iconUrl = icon_url;
				}

				public void setImageUrls(List<String> image_url) {
					this.imageUrls = image_url;
				}

				public void setTitle(String title) {
					this.title = title;
				}

				public void setVideoBackgroundUrl(String video_background_url) {
					this.videoBackgroundUrl = video_background_url;
				}

				public void setVideoUrl(String video_url) {
					this.videoUrl = video_url;
				}

				public void setWidth(Integer width) {
					this.width = width;
				}
			}
		}
	}

	public String getBidId() {
		return bidId;
	}

	public String getAdxId() {
		return adxId;
	}

	/**
	 * Boxes the primitive field, so this never returns null even when "nbr" was absent; the value
	 * is then 0.
	 */
	public Integer getNoBidReason() {
		return noBidReason;
	}

	public Integer getNoBidType() {
		return noBidType;
	}

	public String getRequestId() {
		return requestId;
	}

	public List<SeatBid> getSeatBids() {
		return seatBids;
	}

	public void setAdxId(String adx_id) {
		this.adxId = adx_id;
	}

	public void setBidId(String bid_id) {
		this.bidId = bid_id;
	}

	/**
	 * Unboxes the argument into the int field, so passing null throws NullPointerException.
	 */
	public void setNoBidReason(Integer nbr) {
		this.noBidReason = nbr;
	}

	/**
	 * Same unboxing as setNoBidReason: a null type throws instead of clearing the field.
	 */
	public void setNoBidType(Integer nbt) {
		this.noBidType = nbt;
	}

	public void setRequestId(String request_id) {
		this.requestId = request_id;
	}

	public void setSeatBids(List<SeatBid> seatbid) {
		this.seatBids = seatbid;
	}
}
