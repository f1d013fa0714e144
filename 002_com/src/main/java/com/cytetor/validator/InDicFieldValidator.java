/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.cytetor.validator;

public class InDicFieldValidator {
}
