package com.welravel.skystore.models;

/**
 * Jackson views of the DTOs: fields marked Public are in every view, Internal ones only in the
 * Internal view.
 */
public class ViewVisibilityDTO {

    public static class Public {
    }

    public static class Internal extends Public {
    }
}
