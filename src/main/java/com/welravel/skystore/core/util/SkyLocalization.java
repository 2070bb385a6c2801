/*
 * Resolves display text for label keys from a server-supplied label map first and packaged string
 * resources second, then fills "{{key}}" placeholders with argument values, plural forms or
 * clickable spans. getLocalizedString and getLocalizedSpannableString both run getLabel, then
 * pluralizeLabel, then applyArguments or applySpanArguments, using arguments built by the static
 * arg, pluralArg and spanArg factories. Two preference flags, read at construction and refreshed
 * by the change listener, turn debug markers on and stop server labels being used. Those flags and
 * the local label list are static, so all instances share them. setLabels can swap in a new server
 * map at any time.
 */
package com.welravel.skystore.core.util;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.support.arrow.functions.Operation;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lua.StringLookup;

public class SkyLocalization implements LocalizationLabels, SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String BEGIN_ARGUMENT_SEQUENCE = null;
    public static final String END_ARGUMENT_SEQUENCE = null;
    private static final String LABELS_FILE = null;
    private static final String TAG = null;
    /**
     * Static, so every constructed instance and every registered listener write the same flags,
     * and all instances read them.
     */
    private static boolean isDebug, disableLabels;
    private static ArrayList<String> localLabelList;
    /**
     * Replaced as a whole by setLabels rather than edited in place, and volatile, so a reader on
     * another thread gets either the old or the new map.
     */
    private volatile Map<String, String> labels = new HashMap<String, String>();

    // Fills the static string fields above at class load.
    static {
        StringLookup.initFields(SkyLocalization.class, 969);
    }

    /**
     * Registers for preference changes before reading the two flags, and loads the local label
     * list only when debug labels are on.
     */
    public SkyLocalization() {
        SkyPreferences pref = SkyPreferencesModule.skyPreferences();
        pref.registerOnSharedPreferenceChangeListener(this);

        isDebug = SkyPreferencesModule.skyPreferences().getBoolean("debugLabels");
        disableLabels = SkyPreferencesModule.skyPreferences().getBoolean("disableLabels");
        setLocalLabelList(pref);
    }

    /**
     * The argument's key is the resource's entry name and its value is that resource's string, so
     * it fills "{{entryname}}" in a label.
     */
    public static Argument arg(final int key) {
        Resources resources = ApplicationModule.resources();
        return new Argument(resources.getResourceEntryName(key), resources.getString(key));
    }

    public static Argument arg(final int key, final Object value) {
        return new Argument(ApplicationModule.resources().getResourceEntryName(key), value);
    }

    public static Argument arg(final String key, final Object value) {
        return new Argument(key, value);
    }

    /**
     * Picks the text in a fixed order: a debug marker when debug is on and the key is known on the
     * server or in the local list, then the server label, then the packaged resource when an id is
     * given, and finally the key text itself. With labels disabled every key counts as absent from
     * the server.
     */
    private String getLabel(Integer key, String keyAsString) {

        boolean isLabelPresentOnServer = !disableLabels && labels.containsKey(keyAsString);

        // The marker is a looked-up prefix, the key and "}}", so the key itself shows on screen in
        // place of its text.
        if (isDebug && (isLabelPresentOnServer || isLocalLabel(keyAsString))) {
            return StringLookup.lookup(114) + keyAsString + "}}";
        } else if (isLabelPresentOnServer) {
            return labels.get(keyAsString);
        } else if (key != null) {
            /*
                Here we're using the bypass because getText already calls getLocalizedString,
                which would loop back into this method.
             */
            return MainAppModule.resources().getStringByBypass(key);
        }

        return keyAsString;
    }

    /**
     * Keeps the first name attribute of each line that opens a string element, so `<string
     * name="home_title">Home</string>` adds "home_title". A read error is only logged, and the
     * names collected up to that point are returned.
     */
    private ArrayList<String> getLocalLabels() {
        BufferedReader reader = null;
        ArrayList<String> list = new ArrayList<String>();
        Pattern pattern = Pattern.compile("(?:<string.+name)=\"([A-Za-z0-9_]+)\"");
        //noinspection CharsetObjectCanBeUsed
        Charset charset = Charset.forName("UTF-8");
        try {
            reader = new BufferedReader(new InputStreamReader(ApplicationModule.application().getAssets().open(
                    "labels.xml"), charset));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    list.add(matcher.group(1));
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "Error reading labels file", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.i(TAG, "Error reading labels file", e);
                }
            }
        }
        return list;
    }

    private boolean isLocalLabel(String label) {
        return localLabelList != null && localLabelList.contains(label);
    }

    public static PluralArgument pluralArg(final int key, final int value) {
        return new PluralArgument(ApplicationModule.resources().getResourceEntryName(key), value);
    }

    public static PluralArgument pluralArg(final String key, final int value) {
        return new PluralArgument(key, value);
    }

    /**
     * Tries an exact-count form before the general one. For key "episodes" and value 2 it looks
     * for a non-empty "episodes_2" in the server labels, then as a string resource, and only then
     * for "episodes_n" in the same two places. A value equal to N_INTEGER skips the exact step.
     * Returns null when no form exists.
     */
    private String pluralizeLabel(PluralArgument pluralArgument) {
        String pluralKey = pluralArgument.getKey();
        int value = pluralArgument.getValue();

        String formatKey = pluralKey + "_" + pluralArgument.getValue();
        if (value != N_INTEGER) {
            if (!disableLabels && labels.containsKey(formatKey) && !TextUtils.isEmpty(labels.get(formatKey))) {
                return labels.get(formatKey);
            } else if (!TextUtils.isEmpty(MainAppModule.resources().getStringByBypass(formatKey))) {
                return MainAppModule.resources().getStringByBypass(formatKey);
            }
        }
        formatKey = pluralKey + "_n";
        if (!disableLabels && labels.containsKey(formatKey)) {
            return labels.get(formatKey);
        } else if (!TextUtils.isEmpty(MainAppModule.resources().getStringByBypass(formatKey))) {
            return MainAppModule.resources().getStringByBypass(formatKey);
        }
        return null;
    }

    /**
     * Only loads while the flag is on; turning it off keeps the old list, which isDebug then stops
     * being used.
     */
    private void setLocalLabelList(SkyPreferences pref) {
        if (pref.getBoolean("debugLabels", false)) {
            localLabelList = getLocalLabels();
        }
    }

    public static SpanArgument spanArg(final int key, Operation onClick) {
        Resources resources = ApplicationModule.resources();
        return new SpanArgument(resources.getResourceEntryName(key), resources.getString(key), onClick);
    }

    public static SpanArgument spanArg(final int key, final Object value, Operation onClick) {
        return new SpanArgument(ApplicationModule.resources().getResourceEntryName(key), value, onClick);
    }

    public static SpanArgument spanArg(final String key, final Object value, Operation onClick) {
        return new SpanArgument(key, value, onClick);
    }

    @Override
    public String applyArguments(String localizedString, Argument... arguments) {
        if (arguments != null) {
            for (Argument argument : arguments) {
                // The key is used as a regex and the value is inserted literally. SkyResources.getString
                // relies on the key being a regex by passing "\\w+" as the key.
                localizedString = localizedString.replaceAll("\\{\\{" + argument.getKey() +
                        "\\}\\}", Matcher.quoteReplacement(argument.getValue()));
            }
        }
        return localizedString;
    }

    @Override
    public SpannableString applySpanArguments(String localizedString, SpanArgument... arguments) {
        SpannableString result = null;
        if (arguments != null) {
            // first process the normal string arg. these are simple replacements

            String htmlString = applyArguments(localizedString, arguments);
            if (!TextUtils.isEmpty(htmlString)) {
                htmlString = htmlString.replaceAll("\n", "<br />");
            }

            result = new SpannableString(Html.fromHtml(htmlString));

            // Then attach a click span at each placeholder position of the original string.
            for (final SpanArgument arg : arguments) {
                String replace = "{{" + arg.getKey() + "}}";
                String toReplace = arg.getValue();
                SkyClickableSpan span = null;

                if (arg.getOperation() != null) {
                    // The operation is read again at click time; a span exists only for arguments
                    // that had one when the text was built.
                    span = new SkyClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Operation operation = arg.getOperation();
                            if (operation != null) {
                                operation.apply();
                            }
                        }
                    };
                }

                // String.replace swaps every occurrence at once, so this loop normally runs once
                // per placeholder and only the first position gets a span. Positions are measured
                // in localizedString after earlier arguments were substituted; the span runs from
                // one character before that position to the end of the inserted value, clamped to
                // the result's length.
                while (localizedString.contains(replace)) {
                    int pos = localizedString.indexOf(replace);
                    localizedString = localizedString.replace(replace, toReplace);
                    if (pos >= 0 && span != null) {
                        result.setSpan(span, Math.max(0, pos - 1), Math.min(result.length(), pos + toReplace.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public SpannableString getLocalizedSpannableString(final Integer key, String keyAsString,
                                                       PluralArgument pluralArg,
                                                       SpanArgument... arguments) {
        SpannableString result = null;
        String localizedString = getLabel(key, keyAsString);

        if (!TextUtils.isEmpty(localizedString)) {

            if (pluralArg != null && localizedString.contains(pluralArg.getKey())) {
                String pluralizedKey = pluralizeLabel(pluralArg);
                if (!TextUtils.isEmpty(pluralizedKey)) {
                    localizedString = localizedString.replaceAll("\\{\\{" + pluralArg.getKey() +
                            "\\}\\}", pluralizedKey);
                }
            }
            result = applySpanArguments(localizedString, arguments);
        }
        return result;
    }

    @Override
    public String getLocalizedString(final Integer key, final String keyAsString,
                                     PluralArgument pluralArg, Argument... arguments) {
        String localString = getLabel(key, keyAsString);
        if (!TextUtils.isEmpty(localString)) {

            if (pluralArg != null && localString.contains(pluralArg.getKey())) {
                String pluralizedKey = pluralizeLabel(pluralArg);
                if (!TextUtils.isEmpty(pluralizedKey)) {
                    localString = localString.replaceAll("\\{\\{" + pluralArg.getKey() +
                            "\\}\\}", pluralizedKey);
                }
            }
            localString = applyArguments(localString, arguments);
        }
        return (localString == null ? "" : localString);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        SkyPreferences skyPreferences = SkyPreferencesModule.skyPreferences();
        if ("debugLabels".equals(key)) {
            setLocalLabelList(skyPreferences);
            isDebug = skyPreferences.getBoolean(key, false);
        } else if ("disableLabels".equals(key)) {
            disableLabels = skyPreferences.getBoolean(key, false);
        }
    }

    public void setLabels(Map<String, String> labels) {
        this.labels = new HashMap<String, String>(labels);
    }
}
