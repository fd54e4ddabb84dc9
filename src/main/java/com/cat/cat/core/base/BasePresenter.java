/*
 * Generic presenter contract that ties a view, an interactor and a routing together: interactor
 * and routing are injected through setters, and the view is attached and detached.
 */
package com.cat.cat.core.base;

public interface BasePresenter<V extends  BaseView, I extends BaseInteractor, R extends BaseRouting> {
    void setInteractor(I presenter2Interactor);
    void setRouting(R presenter2Routing);
    I getInteractor();
    R getRouting();
    V getView();
    void attachView(V view);
    void detachView();
}
