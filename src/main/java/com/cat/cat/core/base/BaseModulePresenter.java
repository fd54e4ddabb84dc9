/*
 * Presenter contract that adds a module delegate of type M, which can be set and read back.
 */
package com.cat.cat.core.base;

public interface BaseModulePresenter<M, V extends BaseView, I extends BaseInteractor, R extends BaseRouting>
        extends BasePresenter<V, I, R> {
    void setModuleDelegate(M delegate);
    M getModuleDelegate();

}
