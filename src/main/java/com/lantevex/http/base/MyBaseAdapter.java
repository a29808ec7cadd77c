package com.lantevex.http.base;

import android.content.Context;

/**
 * Same contract as com.lantevex.utils.base.MyBaseAdapter, under the name the http side imports.
 */
public abstract class MyBaseAdapter extends com.lantevex.utils.base.MyBaseAdapter {

    public MyBaseAdapter(Context context) {
        super(context);
    }
}
