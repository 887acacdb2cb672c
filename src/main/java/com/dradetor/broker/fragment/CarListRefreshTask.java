/*
 * Runnable that reloads CarListFragment's car list by calling resetList each time it is run.
 */
package com.dradetor.broker.fragment;

class CarListRefreshTask implements Runnable {
    CarListFragment fragment;

    CarListRefreshTask(CarListFragment carListFragment) {
        fragment = carListFragment;
    }

    @Override
    public void run() {
        fragment.resetList();
    }

}
