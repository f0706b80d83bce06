package app.search.associate;

import com.zenvorio.qingcheng.search.associate.SearchAssociateFragment;

import app.common.util.mvp.BasePresenter;
import app.common.util.mvp.base.BaseModel2;

/**
 * Presenter of the suggestions page, which binds nothing yet; it needs no setup.
 */
public class AssociatePresenter extends BasePresenter<SearchAssociateFragment, BaseModel2> {
}
