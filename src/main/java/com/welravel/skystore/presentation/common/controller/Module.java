package com.welravel.skystore.presentation.common.controller;

/**
 * Each page controller gets its own services proxy, which it adds as a retained fragment.
 */
public class Module {

    public static ServicesProxy platformProxy() {
        return new ServicesProxy();
    }
}
