/*
 * Base fragment that owns a loading spinner, toast helpers and shortcuts for starting activities,
 * and is the StartLoginView that a presenter drives. onCreate takes the host activity as mContext
 * and builds the spinner, so every helper here needs onCreate to have run first. Visibility
 * reported through setUserVisibleHint is kept in two flags, which lazyLoad and onDestroyView
 * clear. When this fragment is nested, launches that expect a result go through its parent
 * fragment.
 */
package com.lantevex.http.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lantevex.http.dialog.LoadingDialog;
import com.lantevex.http.view.StartLoginView;
import com.lantevex.utils.ToastUtil;

public abstract class BaseFragment extends Fragment implements StartLoginView {

    /**
     * The host activity, captured in onCreate; it is null before then.
     */
    protected Context mContext;
    private LoadingDialog dialog;
    protected static final String GATEWAY = "gateway";
    protected final String DEVICE = "device";
    protected final String DEVICELIST = "coulddevicelist";
    protected final String GROUP = "group";
    protected final String SCENE = "scene";
    protected final String STRATEGY = "strategy";
    protected final String ISWEB = "isweb";

    private boolean isViewCreated; // 界面是否已创建完成
    private boolean isUIVisible; // 是否可见

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        dialog = new LoadingDialog(mContext);
        dialog.setLoadingStyle(LoadingDialog.Type.FADING_CIRCLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.hideContent();
        dialog.hideButton();
    }

    @Override
    public void startLogin() {

    }

    public void startMyActivity(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent(mContext, targetActivity);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public void startMyActivity(Class<?> targetActivity) {
        Intent intent = new Intent(mContext, targetActivity);
        mContext.startActivity(intent);
    }

    @Override
    public void showLoading() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(int msgId) {
        // getString needs the fragment to be attached to its activity and throws otherwise.
        showToast(getString(msgId));
    }

    @Override
    public void showToast(String msg) {
        // Unlike the activity version, this does not hide the spinner first.
        ToastUtil.showShortMessage(mContext, msg);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    private void lazyLoad() {
        // Acts only when both flags are set and then clears them, so the block runs once until
        // both are set again.
        if (isViewCreated && isUIVisible) {
            //完毕后置标志
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        isViewCreated = false;
        isUIVisible = false;

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // When nested, the parent fragment starts the activity, so the result comes back to the
        // parent's onActivityResult rather than this fragment's.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            parentFragment.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }
}
