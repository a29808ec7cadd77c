/*
 * Adds two abstract hooks, loadData and pauseData, that every subclass must implement.
 */
package com.lantevex.intelligent.base;

public abstract class LazyBaseFragment extends BaseFragment {

	protected abstract void loadData();

	protected abstract void pauseData();

}
