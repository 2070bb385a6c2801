package com.welravel.skystore.core.model.filter;

import android.content.Context;

import java.util.List;

/**
 * Keeps the items that apply; the result is a new list.
 */
public interface Filter<T> {

    List<T> filter(List<T> items, Context context);
}
