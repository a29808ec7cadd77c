/*
 * Base fragment that supplies shared UI plumbing: a spinner-only loading dialog built in onCreate,
 * toast helpers, activity launching, and the StartLoginView callbacks that send the user back to
 * the login screen. mContext is the host activity captured in onCreate, so every helper that uses
 * it is valid only after onCreate. Two flags track whether the view exists and whether the user
 * can see it. They are cleared together once both hold, or when the view is destroyed. Requests
 * for an activity result are forwarded to the parent fragment when this fragment is nested.
 */
package com.lantevex.intelligent.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.LoginActivity;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.view.dialog.LoadingDialog;
import com.lantevex.utils.AppManager;
import com.lantevex.utils.ToastUtil;

public abstract class BaseFragment extends Fragment implements StartLoginView {

	protected static final String GATEWAY = "gateway";
	protected final String DEVICE = "device";
	protected final String DEVICELIST = "coulddevicelist";
	protected final String GROUP = "group";
	protected final String SCENE = "scene";
	protected final String STRATEGY = "strategy";
	protected final String ISWEB = "isweb";
	protected Context mContext;
	private LoadingDialog dialog;
	private boolean isUIVisible;
	private boolean isViewCreated;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured once, so mContext is null before onCreate, and helpers called earlier fail.
		mContext = getActivity();

		// The dialog is tied to the host activity and can be cancelled with back but not by an
		// outside touch; hiding the content and the button leaves only the spinner visible.
		dialog = new LoadingDialog(mContext);
		dialog.setLoadingStyle(LoadingDialog.Type.FADING_CIRCLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.hideContent();
		dialog.hideButton();
	}

	public void startMyActivity(Class<?> cg, Bundle b) {
		Intent i = new Intent(mContext, cg);
		i.putExtras(b);
		mContext.startActivity(i);
	}

	public void startMyActivity(Class<?> cg) {
		Intent i = new Intent(mContext, cg);
		mContext.startActivity(i);
	}

	@Override
	public void showLoading() {
		// The isShowing guards make showLoading and hideLoading safe to repeat, so overlapping
		// requests neither re-show nor dismiss twice.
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
	public void startLogin() {
		startLoginActivity();
	}

	@Override
	public void showToast(int resid) {
		showToast(getString(resid));

	}

	@Override
	public void showToast(String msg) {
		ToastUtil.showShortMessage(mContext, msg);
	}

	protected void startLoginActivity() {
		// Hides the loading dialog first, so no dialog is left attached to an activity that
		// finishAllActivity is about to close; the login activity is started afterwards, so it is
		// not among those finished.
		hideLoading();
		showToast(R.string.str_invalid_token);
		AppManager.getInstance().finishAllActivity();
		Intent intent = new Intent(mContext, LoginActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * Records visibility as the pager reports it; becoming visible also triggers the lazyLoad
	 * check.
	 */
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

	/**
	 * Acts only when the view exists and is visible, and then clears both flags.
	 */
	private void lazyLoad() {
		if (isViewCreated && isUIVisible) {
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
		// When nested, the parent fragment issues the request, so the result is delivered to the
		// parent rather than to this fragment.
		Fragment parentFragment = getParentFragment();
		if (parentFragment != null) {
			parentFragment.startActivityForResult(intent, requestCode);
		} else {
			super.startActivityForResult(intent, requestCode);
		}

	}
}
