/*
 * Empty interface: declares no methods, constants or nested types.
 */
package com.cytetor.storage;

public interface ILegalStorage {
}
