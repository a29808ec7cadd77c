/*
 * Base fragment that caches its host activity as a context, offers toast and activity-launch
 * helpers, and tracks view and visibility flags. It also routes startActivityForResult through a
 * parent fragment when there is one. The string constants are available to subclasses.
 */
package com.lantevex.utils.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lantevex.utils.ToastUtil;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    private boolean isUIVisible = false; // 是否可见
    private boolean isViewCreated = false;
    protected final String DEVICE = "device";
    protected final String DEVICELIST = "coulddevicelist";
    protected final String GROUP = "group";
    protected final String SCENE = "scene";
    protected final String STRATEGY = "strategy";
    protected static final String GATEWAY = "gateway";
    protected final String ISWEB = "isweb";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cached here, so the toast and launch helpers need onCreate to have
        // run first.
        mContext = getActivity();
    }

    public void showToast(int resId) {
        // getString resolves the resource through the fragment, so the fragment must be attached
        // when this is called.
        showToast(getString(resId));
    }

    public void showToast(String message) {
        ToastUtil.showShortMessage(mContext, message);
    }

    /**
     * 启动另一个activity,并传bundle参数
     *
     * @param clazz  另一个activity
     * @param extras bundle参数
     */
    public void startMyActivity(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(mContext, clazz);
        intent.putExtras(extras);
        // Launched from the context rather than the fragment, so the fragment itself is not part
        // of the launch.
        mContext.startActivity(intent);
    }

    /**
     * 启动另一个activity
     *
     * @param clazz 另一个activity
     */
    public void startMyActivity(Class<?> clazz) {
        Intent intent = new Intent(mContext, clazz);
        mContext.startActivity(intent);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visible hint sets the flag and then tries lazyLoad; a hidden hint only clears the
        // flag.
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    /**
     * 视图已创建且可见时重置标记
     */
    private void lazyLoad() {
        // Both flags are cleared together, and only when both are set at once.
        if (isViewCreated && isUIVisible) {
            //恢复标记
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the view resets both flags, so a recreated view starts from a clean state.
        isViewCreated = false;
        isUIVisible = false;
    }

    //存在父Fragment时由父Fragment启动
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Forwarding to the parent makes the parent's onActivityResult receive the result. If the
        // parent is also a BaseFragment, it forwards again, so the request climbs to the outermost
        // fragment.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            parentFragment.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }
}
