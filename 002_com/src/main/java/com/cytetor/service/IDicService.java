/*
 * Declares no methods, so it imposes nothing on implementing classes.
 */
package com.cytetor.service;

public interface IDicService {
}
