/*
 * Declares no methods; implementing it requires nothing of a class.
 */
package com.cytetor.storage.editable;

public interface IEditableDeptStorage {
}
