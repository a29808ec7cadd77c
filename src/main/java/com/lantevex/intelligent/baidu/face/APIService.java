package com.lantevex.intelligent.baidu.face;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lantevex.intelligent.baidu.face.exception.FaceError;
import com.lantevex.intelligent.baidu.face.model.AccessToken;
import com.lantevex.intelligent.baidu.face.utils.OnResultListener;

import java.util.UUID;

/**
 * 人脸登录服务. Stand-in for the face-recognition sign-in service (local, no network): keeps the registered users of the face group in the app's
 * SharedPreferences. A registered user is recognised and gets back the credentials stored at
 * registration; an unknown one is refused.
 */
public class APIService {
    private static final String PREFS_PREFIX = "face_group_";

    private static APIService instance;

    private Context context;
    private String groupId = "";
    private AccessToken accessToken;

    public static synchronized APIService getInstance() {
        if (instance == null) {
            instance = new APIService();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId == null ? "" : groupId;
    }

    /**
     * Issues a local token for the key pair; an empty key or secret is an error.
     */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        init(context);
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            listener.onError(new FaceError("ak/sk is empty"));
            return;
        }
        accessToken = new AccessToken(UUID.randomUUID().toString());
        listener.onResult(accessToken);
    }

    /**
     * Registers (or replaces) a user's face with the password used to sign in as that user.
     */
    public void reg(String userName, String password, OnResultListener<String> listener) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            listener.onError(new FaceError("user name or password is empty"));
            return;
        }
        getPrefs().edit().putString(userName, password).apply();
        listener.onResult(userName);
    }

    /**
     * Recognises a registered user and returns the password stored for it.
     */
    public void identify(String userName, OnResultListener<String> listener) {
        String password = TextUtils.isEmpty(userName) ? null : getPrefs().getString(userName, null);
        if (password == null) {
            listener.onError(new FaceError("face not registered"));
            return;
        }
        listener.onResult(password);
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_PREFIX + groupId, Context.MODE_PRIVATE);
    }
}
