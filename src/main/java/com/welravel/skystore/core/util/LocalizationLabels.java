/*
 * Declares how localized text is fetched: by resource identifier with a default string, an
 * optional plural argument and named arguments, either as plain or spannable text, or by
 * substituting arguments into an already-loaded string. Argument pairs a placeholder key with a
 * value rendered through toString, PluralArgument pairs a key with a count, and SpanArgument adds
 * an Operation for the spannable variants.
 */
package com.welravel.skystore.core.util;

import android.text.SpannableString;

import com.welravel.skystore.support.arrow.functions.Operation;

import lua.StringLookup;

public interface LocalizationLabels {

    String N_PLURALIZATION_SUFFIX = null;
    /**
     * Interface fields are implicitly public static final, so calling initNInteger here makes
     * StringLookup.initFields run during the interface's static initialization; the field itself
     * is always -1.
     */
    Integer N_INTEGER = initNInteger();
    static Integer initNInteger() {
		StringLookup.initFields(LocalizationLabels.class, 621);
		return -1;
	}

    String getLocalizedString(Integer identifier, String defaultString, PluralArgument pluralArgument, Argument... args);
    SpannableString getLocalizedSpannableString(Integer identifier, String defaultString, PluralArgument pluralArgument, SpanArgument... args);
    String applyArguments(String original, Argument... args);
    SpannableString applySpanArguments(String original, SpanArgument... args);

    class Argument {
        private final String key;
        private final Object value;

        /**
         * Package-private, so arguments can only be built from code in this package.
         */
        Argument(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        /**
         * A null value is accepted by the constructor but makes this call throw
         * NullPointerException.
         */
        public String getValue() {
            return value.toString();
        }
    }

    class PluralArgument {
        private final String key;
        private final int value;

        PluralArgument(String key, int value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public int getValue() {
            return value;
        }
    }

    class SpanArgument extends Argument {
        private final Operation operation;

        SpanArgument(String key, Object value, Operation operation) {
            super(key, value);
            this.operation = operation;
        }

        public Operation getOperation() {
            return operation;
        }
    }
}
