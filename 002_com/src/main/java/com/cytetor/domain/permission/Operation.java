package com.cytetor.domain.permission;

/**
 * An operation of a module that a role may perform.
 */
public class Operation {
    private String module;
    private String op;

    public Operation(String module, String op) {
        this.module = module;
        this.op = op;
    }

    public String getModule() {
        return module;
    }

    public String getOp() {
        return op;
    }
}
