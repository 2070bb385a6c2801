package com.welravel.skystore.core.view;

/**
 * Where a positioned view is anchored; positioners may ignore it.
 */
public class Position {
}
