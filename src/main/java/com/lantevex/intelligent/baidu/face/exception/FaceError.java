package com.lantevex.intelligent.baidu.face.exception;

/**
 * A refused or failed face-service request; the message says why.
 */
public class FaceError extends Exception {

    public FaceError(String errorMessage) {
        super(errorMessage);
    }
}
