/*
 * Class body is empty; it carries no annotations or request mappings.
 */
package com.bellavia.controller;

public class EditOrgController {
}
