/*
 * Declares no methods; DefaultParamReader implements it.
 */
package com.cytetor.common;

public interface IParamReader {
}
