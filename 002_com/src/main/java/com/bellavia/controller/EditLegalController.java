/*
 * An empty class with no annotations, fields or methods.
 */
package com.bellavia.controller;

public class EditLegalController {
}
