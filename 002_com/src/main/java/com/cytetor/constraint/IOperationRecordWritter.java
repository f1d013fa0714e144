/*
 * Declares no methods; HelpManageOperationLogWritter implements it.
 */
package com.cytetor.constraint;

public interface IOperationRecordWritter {
}
