/*
 * Callbacks asking an owner to add a view to its parent or remove it.
 */
package com.cat.cat.core.ui;

public interface ViewTransitionDelegate {
    void shouldAttachToSuperview();
    void shouldRemoveFromSuperview();
}
