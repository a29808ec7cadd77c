/*
 * Tab fragment whose view comes entirely from the base class; it inflates no layout of its own.
 */
package com.lantevex.intelligent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.BaseFragment;

public class MessageFragment extends BaseFragment {
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView has an empty body, so this call has no effect before the base class builds the
        // view.
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
    }
}
