package com.lantevex.intelligent.baidu.face.model;

/**
 * Access token of the face service.
 */
public class AccessToken {
    private String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
