/*
 * Adds no members; gives this source its own BaseData subtype for parsed data.
 */
package app.ad.tgssp.response;

import ad.bridge.BaseData;

public class TgSspAdData extends BaseData {
}
