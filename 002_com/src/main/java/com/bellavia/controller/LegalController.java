/*
 * Declares nothing; no request mappings, fields or annotations are present.
 */
package com.bellavia.controller;

public class LegalController {
}
