/*
 * An empty class with no fields or methods.
 */
package com.elneza.app.utils;

public class StatusBarUtils {
}
