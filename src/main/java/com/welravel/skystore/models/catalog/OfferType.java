/*
 * Maps offer type strings to enum constants in both directions for JSON: writing lowercases the
 * constant name, reading uppercases the input, and anything blank or unmatched becomes Unknown.
 */
package com.welravel.skystore.models.catalog;

import com.welravel.skystore.support.arrow.strings.Strings;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum OfferType
{
	EST, TVOD, SVOD, Unknown;

	@JsonCreator
	public static OfferType fromJsonValue(final String value) {
		return fromString(value);
	}

	@JsonValue
	public String toJsonValue() {
		return toString();
	}

	public static OfferType fromString(final String value) {
		OfferType offerType = OfferType.Unknown;

		if (Strings.isNotBlank(value)) {
			try {
				// Uppercasing lets "est", "Est" and "EST" all map to EST. "unknown" uppercases to
				// "UNKNOWN", which matches no constant, so it also lands in the catch and yields
				// Unknown.
				offerType = OfferType.valueOf(value.toUpperCase());
			} catch (IllegalArgumentException e) {
				offerType = OfferType.Unknown;
			}
		}

		return offerType;
	}

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
