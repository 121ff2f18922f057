/*
 * Declares an empty public class with no fields or methods.
 */
package com.elneza.app.bean;

public class XiaDanResult {
}
