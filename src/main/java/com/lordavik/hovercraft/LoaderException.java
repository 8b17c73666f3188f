/*
 * Checked exception that Loader's keyed lookups throw when a value is missing or malformed.
 */
package com.lordavik.hovercraft;

public class LoaderException extends Exception {
    private static final long serialVersionUID = -8988477067823652421L;
}
