/*
 * View contract with a single method, run, which receives a Runnable to execute.
 */
package com.cat.cat.core.base;

public interface BaseView {
    void run(Runnable runnable);
}
