/*
 * Implements the method-less IOperationRecordWritter, adding no members of its own.
 */
package com.cytetor.plugins;

import com.cytetor.constraint.IOperationRecordWritter;

public class HelpManageOperationLogWritter implements IOperationRecordWritter {
}
