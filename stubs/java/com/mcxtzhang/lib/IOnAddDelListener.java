/*
 * Stand-in for AnimShopButton's com.mcxtzhang.lib.IOnAddDelListener (the library is served by no
 * registry). Each callback gets the button's count after the tap;
 * onAddFailed never fires here, as the app sets no maximum.
 */
package com.mcxtzhang.lib;

public interface IOnAddDelListener {

    enum FailType {
        COUNT_MIN
    }

    void onAddSuccess(int count);

    void onAddFailed(int count, FailType failType);

    void onDelSuccess(int count);

    void onDelFaild(int count, FailType failType);
}
