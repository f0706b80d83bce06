package app.personal.about;

import com.zenvorio.qingcheng.personal.about.AboutUsActivity;

import app.common.util.mvp.BasePresenter;

/**
 * Personal Information Page - About Us Page: Presentation Layer
 */
public class AboutUsPresenter extends BasePresenter<AboutUsActivity, AboutUsModel> {

    /**
     * This page needs no setup.
     */
    @Override
    public void init() {
    }

}
