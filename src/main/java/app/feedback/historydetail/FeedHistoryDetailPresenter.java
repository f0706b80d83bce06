/*
 * Model for the detail screen; it adds nothing to BaseModel2.
 */
package app.feedback.historydetail;

import app.common.util.mvp.base.BaseModel2;

public class FeedHistoryDetailPresenter extends BaseModel2<FeedHistoryDetailView> {
}
