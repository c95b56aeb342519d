/*
 * Declares a class that has no fields or methods.
 */
package com.daltador.app.base.util;

public class ActionBarUtil {
}
