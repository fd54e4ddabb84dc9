/*
 * Empty marker interface that gives routing objects a shared type for presenters to hold.
 */
package com.cat.cat.core.base;

public interface BaseRouting {
}
