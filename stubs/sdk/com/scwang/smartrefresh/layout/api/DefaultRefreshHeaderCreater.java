/* Stand-in for the SmartRefreshLayout 1.0.x SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
