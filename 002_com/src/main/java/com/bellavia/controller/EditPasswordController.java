/*
 * No annotations, fields or methods are declared in this class.
 */
package com.bellavia.controller;

public class EditPasswordController {
}
