/*
 * Empty model for the recommend page, typed to RecommendPresenter.
 */
package app.recommend;

import app.common.util.mvp.base.BaseModel2;

public class RecommendModel extends BaseModel2<RecommendPresenter>  {
}
