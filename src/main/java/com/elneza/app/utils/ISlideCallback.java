/*
 * Callback to open or close details, each call carrying a boolean named manually.
 */
package com.elneza.app.utils;

public interface ISlideCallback {

    void openDetails(boolean manually);

    void closeDetails(boolean manually);

}
