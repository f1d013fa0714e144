/*
 * An empty interface: no methods, constants or type parameters.
 */
package com.cytetor.constraint;

public interface ISearchable {
}
