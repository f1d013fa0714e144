/*
 * Lists the places a token key can be read from or written to.
 */
package com.bellavia;

public enum TokenMode {
    HEADER,
    PARAM,
    COOKIE
}
