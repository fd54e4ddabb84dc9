/*
 * Empty marker interface that lets entity types share one common type.
 */
package com.cat.cat.core.base;

public interface BaseEntity {
}
