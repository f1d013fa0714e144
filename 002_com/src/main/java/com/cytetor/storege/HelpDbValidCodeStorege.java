/*
 * Declares no members of its own; the tests expect it as the code storage when no Redisson client
 * exists.
 */
package com.cytetor.storege;

import com.cytetor.constraint.IValidCodeStorage;

public class HelpDbValidCodeStorege implements IValidCodeStorage {
}
