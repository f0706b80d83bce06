package app.feedback.historydetail;

import app.main.common.util.mvp.BaseModel2;

/**
 * Empty model; the detail screen reads everything from its intent.
 */
public class FeedHistoryDetailPresenter extends BaseModel2<FeedHistoryDetailView> {
}
