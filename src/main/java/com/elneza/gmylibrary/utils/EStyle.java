/*
 * Four style constants, ALERT, WARNING, CONFIRM and INFO, with no fields or behaviour.
 */
package com.elneza.gmylibrary.utils;

public enum EStyle {

    ALERT,

    WARNING,

    CONFIRM,

    INFO

}
