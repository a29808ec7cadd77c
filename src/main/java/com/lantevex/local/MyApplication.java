/*
 * Holds the application Context and a shared cached thread pool in static fields, and sets
 * app-wide SmartRefreshLayout defaults. The static block registers the header and footer factories
 * when the class is loaded, before any refresh layout is built. onCreate then replaces the
 * ClassicsHeader and ClassicsFooter static label texts with string resources, so headers and
 * footers created later show them. getContext and getCachedPool return null until onCreate has
 * run.
 */
package com.lantevex.local;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApplication extends Application {
    protected static ExecutorService cachedThreadPool;
    @SuppressLint("StaticFieldLeak")
    protected static Context mContext;

    static {
        // Each new header also sets the layout's primary colours to the transparency colour and
        // white.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                refreshLayout.setPrimaryColorsId(R.color.transparency, android.R.color.white);//设置全局主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            // Each new footer gets a white accent colour and a drawable size of 20.
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setAccentColor(context.getResources().getColor(R.color.white)).setDrawableSize(20);
            }
        });
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context rather than an activity is kept, so the static field holds
        // nothing tied to a screen.
        mContext = getApplicationContext();

        // These labels are static fields of the library classes, so each assignment changes the
        // text for every header or footer that reads it afterwards.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = getString(R.string.str_header_pulling);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.str_header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.str_header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.str_header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.str_header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.str_header_failed);
        ClassicsHeader.REFRESH_HEADER_LASTTIME = getString(R.string.str_header_update);
        ClassicsFooter.REFRESH_FOOTER_PULLUP = getString(R.string.str_footer_pulling);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.str_footer_release);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.str_footer_loading);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.str_footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.str_footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.str_footer_failed);
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = getString(R.string.str_footer_nothing);

        // Created only here, so any caller of getCachedPool before onCreate gets null.
        cachedThreadPool = Executors.newCachedThreadPool();
    }

    public static ExecutorService getCachedPool() {
        return cachedThreadPool;
    }

}
