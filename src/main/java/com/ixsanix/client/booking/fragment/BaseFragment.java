package com.ixsanix.client.booking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the booking fragments. The view comes from createView, then init, initView and
 * initListener run on it in that order; lazyLoad runs once per view, the first time the fragment
 * is resumed, visible to the user (ViewPager hint) and not hidden.
 */
public abstract class BaseFragment extends Fragment {
    private boolean isViewCreated = false;
    private boolean isLoaded = false;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void init(View view);

    protected abstract void initView(View view);

    protected abstract void initListener();

    protected abstract void lazyLoad();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        init(view);
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view starts with empty lists, so it loads again when next shown.
        isViewCreated = false;
        isLoaded = false;
    }

    private void tryLazyLoad() {
        if (isViewCreated && !isLoaded && isResumed() && getUserVisibleHint() && !isHidden()) {
            isLoaded = true;
            lazyLoad();
        }
    }
}
