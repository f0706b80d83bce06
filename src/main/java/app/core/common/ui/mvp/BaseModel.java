package app.core.common.ui.mvp;

import app.common.util.mvp.base.BaseModel2;

/**
 * Model base under its older name.
 */
public class BaseModel<P> extends BaseModel2<P> {
}
