/*
 * Declares no annotations, fields, methods or request mappings at all.
 */
package com.bellavia.controller;

public class EditTreeDicController {
}
