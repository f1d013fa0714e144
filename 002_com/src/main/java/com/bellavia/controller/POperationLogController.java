/*
 * Empty class with no annotations, state or request-handling methods.
 */
package com.bellavia.controller;

public class POperationLogController {
}
