/*
 * Wraps one result object; the no-argument constructor leaves it null.
 */
package com.cytetor.common;

public class InvocationResult {
    private Object data;

    public InvocationResult() {
    }

    public InvocationResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
