/* Part of the cloud-server stand-in (stubs/): one endpoint of the app's cloud protocol. */
package com.lantevex.stubs.cloud;

import com.google.gson.JsonElement;

/** Computes the decrypted reply payload of one path from the decrypted request Data (JsonNull when empty). */
public interface Handler {
    JsonElement handle(JsonElement data, Call call) throws Refusal;

    /** The request as the server saw it. */
    final class Call {
        public final String path;
        public final String accessToken;
        public final String sessionId;

        /** UserName of the account logged in with sessionId; null on calls made before login. */
        public final String user;

        public Call(String path, String accessToken, String sessionId) {
            this(path, accessToken, sessionId, null);
        }

        public Call(String path, String accessToken, String sessionId, String user) {
            this.path = path;
            this.accessToken = accessToken;
            this.sessionId = sessionId;
            this.user = user;
        }
    }

    /** Thrown to answer with a non-zero envelope Ret (e.g. 4002 invalid token, 4004 bad parameters). */
    final class Refusal extends Exception {
        public final int ret;

        public Refusal(int ret, String why) {
            super(why);
            this.ret = ret;
        }
    }
}
