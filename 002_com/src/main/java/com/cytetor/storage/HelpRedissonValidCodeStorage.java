/*
 * Implements the method-less IValidCodeStorage and declares no members itself.
 */
package com.cytetor.storage;

import com.cytetor.constraint.IValidCodeStorage;

public class HelpRedissonValidCodeStorage implements IValidCodeStorage {
}
