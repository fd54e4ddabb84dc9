/*
 * Generic interactor contract that holds one Output object, which is set and read back through its
 * two methods.
 */
package com.cat.cat.core.base;

public interface BaseInteractor<Output> {
    void setInteractorOutput(Output output);
    Output getInteractorOutput() throws NullPointerException;
}
