/*
 * Fragment base whose subclasses must supply hooks to load and pause data.
 */
package com.lantevex.http.base;

public abstract class LazyBaseFragment extends BaseFragment {

    protected abstract void loadData();

    protected abstract void pauseData();
}
