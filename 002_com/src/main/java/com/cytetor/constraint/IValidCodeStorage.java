/*
 * Declares no methods; HelpRedissonValidCodeStorage implements it.
 */
package com.cytetor.constraint;

public interface IValidCodeStorage {
}
