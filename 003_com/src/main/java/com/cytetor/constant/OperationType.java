/*
 * Operation types used by OperationLog; it has one constant.
 */
package com.cytetor.constant;

public enum OperationType {
    BUSINESS
}
