package com.dravovex.ui.presenters;

import com.dravovex.ui.views.IBaseView;

/**
 * Base of the presenters that the navigator's options menus report to.
 */
public abstract class BaseOptionsMenuPresenter<V extends IBaseView> extends BasePresenter<V> {
}
