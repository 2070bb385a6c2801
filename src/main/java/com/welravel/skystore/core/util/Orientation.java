package com.welravel.skystore.core.util;

/**
 * How a row of dialog buttons is laid out.
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
