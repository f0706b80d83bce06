package app.personal.about;

import app.common.util.mvp.base.BaseModel2;

/**
 * Personal Page - About Us Page: Logic Layer
 */
public class AboutUsModel extends BaseModel2<AboutUsPresenter> {

}
