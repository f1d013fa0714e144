/*
 * An empty class body with no annotations or members.
 */
package com.bellavia.controller;

public class EditUserAffiliationController {
}
