package com.welravel.skystore.support.arrow.functions;

/**
 * An action with no argument and no result.
 */
public interface Operation {

    void apply();
}
