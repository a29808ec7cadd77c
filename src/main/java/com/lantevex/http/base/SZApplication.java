package com.lantevex.http.base;

import android.text.TextUtils;

import com.lantevex.http.R;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.utils.SharedPreferencesUtil;

/**
 * The one Application of the app (intelligent.base.MyApplication extends it). Extending
 * local.MyApplication lets a single process start fill local mode's statics too: mContext,
 * getContext() and getCachedPool() are inherited from there, so MyApplication.getContext() and
 * the bare mContext of subclasses refer to the same static.
 */
public class SZApplication extends com.lantevex.local.MyApplication {

    @Override
    public void onCreate() {
        // Sets mContext and the thread pool of local.MyApplication.
        super.onCreate();
        // 服务器地址是设置项,来自字符串资源
        CommonConstants.DEBUG_BASE_URL = getString(R.string.debug_base_url);
        CommonConstants.ONLINE_BASE_URL = getString(R.string.online_base_url);
        CommonConstants.BASE_URL = (String) SharedPreferencesUtil.getData(mContext, "lantevex_base_url", "");
        if (TextUtils.isEmpty(CommonConstants.BASE_URL)) {
            CommonConstants.BASE_URL = CommonConstants.ONLINE_BASE_URL;
        }
    }
}
