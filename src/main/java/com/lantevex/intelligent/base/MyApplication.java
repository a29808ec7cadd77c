/*
 * Application class that sets up process-wide state before any activity runs. A static block
 * registers default header and footer factories for every SmartRefreshLayout. onCreate then
 * applies the saved language to the resource configuration and to a shared language flag. After
 * that it localizes the refresh labels, creates a shared cached thread pool and initializes
 * third-party SDKs. Video, QR-scanning and map setup runs only for one release type, while face
 * detection, crash reporting and the network host are set up every time. The refresh labels are
 * read after the locale update, so they come out in the chosen language.
 */
package com.lantevex.intelligent.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.baidu.aip.FaceSDKManager;
import com.baidu.idl.facesdk.FaceTracker;
import com.baidu.mapapi.SDKInitializer;
import com.lechange.opensdk.api.LCOpenSDK_Api;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.lantevex.http.base.SZApplication;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.baidu.face.Config;
import com.lantevex.utils.CrashHandler;
import com.lantevex.utils.SharedPreferencesUtil;
import com.lantevex.utils.LantevexLogger;
import com.tencent.bugly.Bugly;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.videogo.openapi.EZOpenSDK;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApplication extends SZApplication {

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public
            @NonNull
            RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Every header gets a transparent background colour and white text as its primary
                // colours.
                layout.setPrimaryColorsId(R.color.transparency, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public
            @NonNull
            RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Every footer gets a white accent colour and a drawable size of 20.
                return new ClassicsFooter(context).setAccentColor(context.getResources().getColor(R.color.white)).setDrawableSize(20);
            }
        });
    }

    /**
     * Assigned in onCreate, so getCachedPool returns null if it is called before that. A cached
     * pool reuses idle threads and creates new ones without an upper bound.
     */
    private static ExecutorService cachedThreadPool;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Defaults to zh_CN when nothing is saved; only the exact value en_US selects English, and
        // any other stored value falls back to Simplified Chinese.
        String local = (String) SharedPreferencesUtil.getData(mContext, "language", "zh_CN");
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if ("en_US".equals(local)) {
            configuration.locale = Locale.ENGLISH;
            CommonConstants.language = "US";
        } else {
            CommonConstants.language = "CN";
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        }
        // Applies the chosen locale to the application's resources; every getString call below
        // depends on this running first.
        resources.updateConfiguration(configuration, dm);
        // The level is parsed from a string literal and always comes out as 0.
        LantevexLogger.LOG_LEVEL = Integer.parseInt("0");

        // These are static fields on the library class, so the localized texts apply to every
        // ClassicsHeader and ClassicsFooter in the process.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = getString(R.string.str_header_pulling);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.str_header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.str_header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.str_header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.str_header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.str_header_failed);
        ClassicsHeader.REFRESH_HEADER_LASTTIME = getString(R.string.str_header_update);

        ClassicsFooter.REFRESH_FOOTER_PULLUP=getString(R.string.str_footer_pulling);
        ClassicsFooter.REFRESH_FOOTER_RELEASE=getString(R.string.str_footer_release);
        ClassicsFooter.REFRESH_FOOTER_LOADING=getString(R.string.str_footer_loading);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING=getString(R.string.str_footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_FINISH=getString(R.string.str_footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED=getString(R.string.str_footer_failed);
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED=getString(R.string.str_footer_nothing);

        cachedThreadPool = Executors.newCachedThreadPool();

        // These SDKs are configured only when the releaseType string starts with "2"; in every
        // other case they are skipped.
        if (getString(R.string.releaseType).startsWith("2")) {
            EZOpenSDK.enableP2P(false);
            EZOpenSDK.showSDKLog(false);
            ZXingLibrary.initDisplayOpinion(this);
            SDKInitializer.initialize(mContext);
        }

        // Face detection and crash reporting are initialized on every launch, after the locale and
        // thread pool are set up.
        initLib();
        CrashHandler.getInstance().init(mContext);
        Bugly.init(mContext, getString(R.string.app_id), false);

        // 初始化大华sdk
        initDahua();
    }

    /**
     * init with the license has to come before getFaceTracker; the thresholds below are then set
     * on the tracker returned by the manager. Quality checking is turned on and liveness
     * verification is turned off.
     */
    private void initLib() {
        // 初始化人脸识别sdk
        FaceSDKManager.getInstance().init(this, Config.licenseID, Config.licenseFileName);
        FaceTracker faceTracker = FaceSDKManager.getInstance().getFaceTracker(this);
        //模糊度范围 (0-1)
        faceTracker.set_blur_thr(0.5f);
        faceTracker.set_illum_thr(40f);
        faceTracker.set_cropFaceSize(100);
        // 最大旋转角度(0-90)
        faceTracker.set_eulur_angle_thr(45,45,45);
        //可以检测的脸大小
        faceTracker.set_min_face_size(100);
        faceTracker.set_notFace_thr(0.6f);
        // 遮挡范围 (0-1)
        faceTracker.set_occlu_thr(0.5f);
        // 是否进行质量检测
        faceTracker.set_isCheckQuality(true);
        // 是否进行活体校验
        faceTracker.set_isVerifyLive(false);
    }

    private void initDahua() {
        // The host is given as host and port only, with port 443 and no scheme.
        LCOpenSDK_Api.setHost("openapi.lechange.cn:443");
    }

    /**
     * Static accessor for the shared pool; it returns null until onCreate has run.
     */
    public static ExecutorService getCachedPool() {
        return cachedThreadPool;
    }
}
