package app.ad.bridge.model;

import ad.bridge.BaseData;

/**
 * 本地广告数据
 */
public class ApiFeedItem extends BaseData {

}
