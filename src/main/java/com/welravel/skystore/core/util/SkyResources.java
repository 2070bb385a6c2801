/*
 * Extends Resources so string lookups for resources that count as labels go to the shared
 * SkyLocalization instead of the packaged strings, while everything else falls through to the
 * normal resources. isResourceALabel decides by package and entry-name pattern, and getText and
 * getString route labels into getLocalizedString. getStringByBypass reads the packaged text
 * directly, which SkyLocalization uses so it does not loop back here. Direct access to plural
 * entries throws, and array or quantity lookups from the main app package print a warning.
 */
package com.welravel.skystore.core.util;

import android.content.res.Resources;
import android.text.SpannableString;

import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.DynamicLabelsModule;

import lua.StringLookup;

@SuppressWarnings({"deprecation", "NullableProblems"})
public class SkyResources extends Resources {

    private static final String LABELS_REGEX_PATTERN = null;
    private static final String PLURAL_SUFFIX_REGULAR_EXPRESSION = null;
    public final String packageName;

    // Fills the static string fields above at class load.
    static {
        StringLookup.initFields(SkyResources.class, 976);
    }

    // packageName decides which resources count as labels and where name-based lookups resolve.
    public SkyResources(Resources resources, String packageName) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        this.packageName = packageName;
    }

    // An id of 0 skips the package check, which the name-based lookups rely on; otherwise the
    // resource must come from packageName. In both cases the name has to match the looked-up label
    // pattern.
    private boolean isResourceALabel(int id, String name) {
        if (name == null) {
            name = getResourceEntryName(id);
        }
        return ((id == 0 || getResourcePackageName(id).equals(packageName)) //If resource is global, or in assuming in current namespace
                && name != null && name.matches(StringLookup.lookup(1269))         //If resourceName matches label format
        );
    }

    // Prints a stack trace without throwing, and only for resources of the main app's package, so
    // the calling lookup still returns its normal value.
    private void logErrorIfOnContext(int id) {
        if (getResourcePackageName(id).equals(MainAppModule.mainAppContext().getPackageName())) {
            new IllegalAccessError("You should not use resource : \"" + this.getResourceEntryName(id) + "\" as it goes against our dynamic label system.").printStackTrace();
        }
    }

    public SpannableString getLocalizedSpannableString(int id, LocalizationLabels.PluralArgument pluralArg, LocalizationLabels.SpanArgument... arguments) throws NotFoundException {
        String resourceEntryName = getResourceEntryName(id);
        // Names ending in an underscore and one digit or "n", such as "episodes_2" or
        // "episodes_n", are plural forms that must be reached through a PluralArgument;
        // "episodes_12" does not match. Non-label resources give null.
        if (resourceEntryName.matches("^\\w+_[0-9n]$") && getResourcePackageName(id).equals(packageName)) {
            throw new IllegalAccessError("You should never directly access plural strings, use a PluralArgument." +
                    " Exception was thrown because of direct access to string res : "+
                    resourceEntryName);
        } else if (isResourceALabel(id, resourceEntryName)) {
            return DynamicLabelsModule.dynamicLabelsChecker().getSkyLocalization().getLocalizedSpannableString(id, resourceEntryName, pluralArg, arguments);
        }
        return null;
    }

    public SpannableString getLocalizedSpannableString(int id, LocalizationLabels.SpanArgument... arguments) throws NotFoundException {
        return getLocalizedSpannableString(id, (LocalizationLabels.PluralArgument)null, arguments);
    }

    public String getLocalizedString(int id, int n, LocalizationLabels.Argument... arguments) {
        LocalizationLabels.PluralArgument pluralArg = SkyLocalization.pluralArg(id, n);
        return getLocalizedString(id, pluralArg, arguments);
    }

    public String getLocalizedString(int id, LocalizationLabels.PluralArgument pluralArg, LocalizationLabels.Argument... arguments) throws NotFoundException {
        String resourceEntryName = getResourceEntryName(id);
        if (resourceEntryName.matches("^\\w+_[0-9n]$") && getResourcePackageName(id).equals(packageName)) {
            throw new IllegalAccessError("You should never directly access plural strings, use a PluralArgument." +
                    " Exception was thrown because of direct access to string res : "+
                    resourceEntryName);
        } else if (isResourceALabel(id, resourceEntryName)) {
            return DynamicLabelsModule.dynamicLabelsChecker().getSkyLocalization().getLocalizedString(id, resourceEntryName, pluralArg, arguments);
        }
        return null;
    }

    public String getLocalizedString(int id, LocalizationLabels.Argument... arguments) throws NotFoundException {
        return getLocalizedString(id, (LocalizationLabels.PluralArgument)null, arguments);
    }

    // The id is looked up only for the packaged fallback; the label check passes 0, so the package
    // is not checked.
    public String getLocalizedString(String name, LocalizationLabels.PluralArgument pluralArg, LocalizationLabels.Argument... arguments) throws NotFoundException {
        if (name != null && isResourceALabel(0, name)) {
            return DynamicLabelsModule.dynamicLabelsChecker().getSkyLocalization().getLocalizedString(getIdentifier(name, "string", packageName), name, pluralArg, arguments);
        }
        return null;
    }

    public String getLocalizedString(String name, LocalizationLabels.Argument... arguments) throws NotFoundException {
        if (name != null && isResourceALabel(0, name)) {
            return DynamicLabelsModule.dynamicLabelsChecker().getSkyLocalization().getLocalizedString(getIdentifier(name, "string", packageName), name, null, arguments);
        }
        return null;
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        logErrorIfOnContext(id);
        return super.getQuantityText(id, quantity);
    }

    public int getRawResourceByName(String name) {
        int localResId = getIdentifier(name, "raw", packageName);

        return localResId;
    }

    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        String localizedString = null;
        if (isResourceALabel(id, null) && formatArgs != null && formatArgs.length > 0) {
            if (formatArgs.length > 1) {
                logErrorIfOnContext(id);
            } else {
                localizedString = getLocalizedString(id, SkyLocalization.arg("\\w+", formatArgs[0]));
            }
        }
        return (localizedString == null ? super.getString(id, formatArgs) : localizedString);
    }

    public String getStringByBypass(int id) {
        return String.valueOf(super.getText(id));
    }

    // getIdentifier returns 0 for an unknown name, so null comes back in place of an exception.
    public String getStringByBypass(String name) {
        int id = getIdentifier(name, "string", packageName);
        if(id > 0)
            return getStringByBypass(id);
        else
            return null;
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        CharSequence text = null;
        if (isResourceALabel(id, null)) {
            text = getLocalizedString(id);
        }
        return (text == null ? super.getText(id) : text);
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        logErrorIfOnContext(id);
        return super.getTextArray(id);
    }

}
