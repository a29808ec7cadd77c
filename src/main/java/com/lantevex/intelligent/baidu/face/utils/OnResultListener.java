package com.lantevex.intelligent.baidu.face.utils;

import com.lantevex.intelligent.baidu.face.exception.FaceError;

/**
 * Callback of an APIService request: onResult with the result, or onError.
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceError error);
}
