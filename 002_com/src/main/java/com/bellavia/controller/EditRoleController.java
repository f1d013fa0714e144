/*
 * Empty class: nothing here maps requests or holds any state.
 */
package com.bellavia.controller;

public class EditRoleController {
}
