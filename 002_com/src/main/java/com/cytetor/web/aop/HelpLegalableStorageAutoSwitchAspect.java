/*
 * Declares no members; the tests expect one bean of it only when a legal storage exists and
 * multi-legal-enable is set.
 */
package com.cytetor.web.aop;

public class HelpLegalableStorageAutoSwitchAspect {
}
