/*
 * Gives subclasses a shared lifecycle: onAttach stores the host activity, onCreate makes the
 * presenter once, onViewCreated binds the views and attaches this fragment to the presenter, and
 * onDestroyView detaches it and unbinds again. The presenter thus outlives each view and sees a
 * view only between onViewCreated and onDestroyView. Subclasses supply the layout, the presenter
 * and optionally an animation style.
 */
package com.dravovex.ui.fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dravovex.ui.MainActivity;
import com.dravovex.ui.presenters.BasePresenter;
import com.dravovex.ui.views.IBaseView;

/**
 * Base of the app's fragments: inflates getLayoutId, binds the views, creates the presenter and
 * attaches this fragment to it as its view while the view exists.
 */
public abstract class BaseFragment<V extends IBaseView, P extends BasePresenter<V>> extends Fragment {
    protected P presenter;
    protected MainActivity baseActivity;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /** A style with windowEnterAnimation/windowExitAnimation; Integer.MIN_VALUE for none. */
    protected int getAnimationStyle() {
        return Integer.MIN_VALUE;
    }

    public abstract P createPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other activity throws ClassCastException here.
        baseActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate, not with the view, so one presenter serves every view this fragment
        // instance creates.
        presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the presenter attaches, so any call it makes right away finds
        // them set.
        unbinder = ButterKnife.bind(this, view);
        // The cast is unchecked: the subclass must implement V itself, or a ClassCastException
        // comes later when the presenter uses it.
        presenter.attachView((V) this);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (getAnimationStyle() == Integer.MIN_VALUE) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        TypedArray a = requireContext().obtainStyledAttributes(getAnimationStyle(),
                new int[]{android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation});
        // Index 0 is the enter animation and 1 the exit one, in the order of the attribute array;
        // a missing attribute yields 0, and the null returned then means no animation.
        int anim = a.getResourceId(enter ? 0 : 1, 0);
        // The TypedArray must be recycled once read, before returning.
        a.recycle();
        return anim == 0 ? null : AnimationUtils.loadAnimation(requireContext(), anim);
    }

    @Override
    public void onDestroyView() {
        // Detaching first stops the presenter reaching views that unbind is about to null.
        presenter.detachView();
        // unbinder stays null if onViewCreated never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Cleared so no reference to the activity remains after detach.
        baseActivity = null;
        super.onDetach();
    }
}
