package com.dravovex.ui.presenters;

import com.dravovex.ui.views.IBaseView;

import java.lang.ref.WeakReference;

/**
 * Plain presenter base: holds its view weakly while the view is attached; getView is null
 * otherwise.
 */
public abstract class BasePresenter<V extends IBaseView> {
    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        viewRef = null;
    }

    /**
     * Null after detachView, before attachView, or once the weakly held view has been collected.
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
