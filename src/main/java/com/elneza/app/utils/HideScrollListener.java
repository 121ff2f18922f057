/*
 * Callback with two no-argument hooks, onHide and onShow, for implementers.
 */
package com.elneza.app.utils;

public interface HideScrollListener {
    void onHide();

    void onShow();
}
