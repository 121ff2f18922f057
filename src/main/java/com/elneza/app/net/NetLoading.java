/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.elneza.app.net;

public class NetLoading {
}
