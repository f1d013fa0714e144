/*
 * Unchecked exception that stores a UnifyErrorCode alongside its message.
 */
package com.cytetor.common.exception;

public class UnifyException extends RuntimeException {
    private UnifyErrorCode errorCode;

    public UnifyException(UnifyErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
