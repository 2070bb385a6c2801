/*
 * Turns an API error link into a localized message. The last path segment of href becomes a
 * camel-case key, which is joined to prefix with "_". When that key is missing or cannot be
 * resolved, the method falls back to prefix plus the default key taken from StringLookup.
 */
package com.welravel.skystore.presentation.transact;

import android.content.res.Resources;

import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.support.util.Log;
import com.welravel.skystore.support.util.StringUtils;

import javax.annotation.Nullable;

import lua.StringLookup;

public class ApiErrorUtils {
  private final static String DEFAULT_RESULT = null;

  static {
    StringLookup.initStrings(ApiErrorUtils.class, 1150);
  }

  public static String getLabelFor(SkyResources resources, @Nullable String href, String prefix) {
    StringBuilder sb = new StringBuilder();
    String defaultResult = StringLookup.lookup(1827);
    String messageKey = defaultResult;

    // A null href keeps the default key. Otherwise only the text after the last "/" counts, so
    // "errors/card-expired" gives "card" plus capitalizeWord("expired"). With no "/", the whole
    // href is used, and a trailing "/" leaves an empty key.
    if (href != null) {
      // Turns the last path segment "a-b-c" into "aBC"
      String[] parts = href.substring(href.lastIndexOf("/") + 1, href.length()).split("-");
      sb.append(parts[0]);

      for (int i = 1; i < parts.length; i++) {
        sb.append(StringUtils.capitalizeWord(parts[i]));
      }

      messageKey = sb.toString();
    }

    String result;

    String id = prefix + "_" + messageKey;

    try {
      result = resources.getLocalizedString(id);

      // A null result also triggers the fallback. Whatever the fallback returns, null included,
      // becomes the method's result.
      if (result == null) {
        result = resources.getLocalizedString(prefix + "_" + defaultResult);
      }
    }
    catch (Resources.NotFoundException e) {
      Log.e(resources.getClass().getSimpleName(), "Invalid resource identifier for identifier key = " + id);
      result = resources.getLocalizedString(prefix + "_" + defaultResult);
    }

    return result;
  }
}
