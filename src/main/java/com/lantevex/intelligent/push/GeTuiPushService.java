/*
 * Declares the app's own subclass of the GeTui PushService, adding only a log tag.
 */
package com.lantevex.intelligent.push;

import com.igexin.sdk.PushService;

/**
 * GeTuiPushService继承于PushService
 */
public class GeTuiPushService extends PushService {

    public static final String TAG = "GeTuiPushService";
}
