package com.welravel.skystore.core;

/**
 * Ids of the data binding variables; 0 stands for every variable at once.
 */
public class BR {
    public static final int _all = 0;

    public static final int offer = 1;

    public static final int offerLabel = 2;
}
