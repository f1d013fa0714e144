/*
 * Class body is empty: no annotations, fields, methods or mappings.
 */
package com.bellavia.controller;

public class EditUserController {
}
