/*
 * Contract for a car tour list presenter that covers a cached load, a network refresh and
 * releasing the view.
 */
package com.prilalio.cartools.square.presenter;

public interface CarTourListPresenter {


    public void release();

    public void loadCache();

    public void loadNews();


}
