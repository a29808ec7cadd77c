/* Stand-in for the GeTui push SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

/**
 * Hands the registered GTIntentService its client id (made once per install and kept in the
 * preferences "getui_stand_in") and, through deliverPayload, pass-through messages. There is no
 * push server: a run hands payloads in with deliverPayload.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> serviceClass;
    private GTIntentService intentService;

    private PushManager() {}

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> userServiceName) {
        serviceClass = userServiceName;
    }

    public synchronized void registerPushIntentService(Context context, Class<?> userIntentService) {
        if (intentService == null || intentService.getClass() != userIntentService) {
            try {
                intentService = (GTIntentService) userIntentService.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + userIntentService, e);
            }
            intentService.attach(context.getApplicationContext());
        }
        intentService.onReceiveClientId(context, getClientid(context));
    }

    /** The client id of this install: 32 hex digits, made on first use. */
    private synchronized String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        String cid = sp.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", cid).apply();
        }
        return cid;
    }

    /** Delivers a pass-through payload to the registered service, as a push would. */
    public void deliverPayload(Context context, byte[] payload) {
        GTIntentService service;
        synchronized (this) {
            service = intentService;
        }
        if (service != null) {
            service.onReceiveMessageData(context, new GTTransmitMessage(payload));
        }
    }
}
