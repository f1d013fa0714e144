/*
 * Declares nothing: no annotations, fields, methods or request mappings.
 */
package com.bellavia.controller;

public class EditDicController {
}
