/*
 * Error codes attached to UnifyException; it has one constant.
 */
package com.cytetor.common.exception;

public enum UnifyErrorCode {
    BUSINESS_FAILD
}
