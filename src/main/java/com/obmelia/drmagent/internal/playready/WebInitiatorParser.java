/*
 * Recognizes which request a PlayReady web initiator document carries and extracts that request's
 * fields, all by regular-expression matching rather than XML parsing. The constructor decodes the
 * bytes with the charset AgentUtils reports, requires a PlayReadyInitiator block, then tries
 * JoinDomain, LeaveDomain and LicenseAcquisition in that order, so a document holding both
 * JoinDomain and LicenseAcquisition is taken as a join. Domain requests fill DomainController,
 * AccountID and DS_ID through parseDomainInitiator; license requests fill Header, LA_URL and, when
 * present, CustomData. A missing required tag resets the captured fields through clearFields and
 * makes the constructor throw DRMAgentException.
 */
package com.obmelia.drmagent.internal.playready;

import com.obmelia.drmagent.internal.AgentUtils;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lua.StringLookup;

/**
 * Parses a PlayReady web initiator document with regular expressions.
 */
public final class WebInitiatorParser {

	private static final Pattern initiatorPattern = Pattern.compile(
			".*<PlayReadyInitiator.*</PlayReadyInitiator>.*", Pattern.DOTALL | Pattern.UNIX_LINES);

	/**
	 * Every pattern here is applied with matches(), so the leading and trailing .* let the tags
	 * sit anywhere in the document, and DOTALL lets them span line breaks.
	 */
	private static final Pattern initiatorBlockPattern = Pattern.compile(
			".*<PlayReadyInitiator.*</PlayReadyInitiator>.*", Pattern.DOTALL | Pattern.UNIX_LINES);

	private static final Pattern joinDomainPattern = Pattern.compile(
			".*<PlayReadyInitiator.*>.*<JoinDomain>.*</JoinDomain>.*</PlayReadyInitiator>.*",
			Pattern.DOTALL | Pattern.UNIX_LINES);
	private static final Pattern leaveDomainPattern = Pattern.compile(
			".*<PlayReadyInitiator.*>.*<LeaveDomain>.*</LeaveDomain>.*</PlayReadyInitiator>.*",
			Pattern.DOTALL | Pattern.UNIX_LINES);
	/**
	 * Unlike the domain patterns, this one needs LicenseAcquisition to open straight after a '>'
	 * and to close directly before </PlayReadyInitiator>, so whitespace between those tags makes
	 * the license branch fail.
	 */
	private static final Pattern licenseAcquisitionPattern = Pattern
			.compile(
					".*<PlayReadyInitiator.*><LicenseAcquisition>.*</LicenseAcquisition></PlayReadyInitiator>.*",
					Pattern.DOTALL | Pattern.UNIX_LINES);

	/**
	 * Both .* are greedy, so group 1 runs from the last <Header> that is still followed by
	 * </Header> up to the final </Header>: for "<Header>A</Header><Header>B</Header>" it is "B".
	 * The other capture patterns behave the same way.
	 */
	private static final Pattern headerPattern = Pattern.compile(".*<Header>(.*)</Header>.*",
			Pattern.DOTALL | Pattern.UNIX_LINES);

	private static final Pattern laUrlPattern = Pattern.compile(".*<LA_URL>(.*)</LA_URL>.*",
			Pattern.DOTALL | Pattern.UNIX_LINES);
	private static final Pattern customDataPattern = Pattern.compile(
			".*<CustomData>(.*)</CustomData>.*", Pattern.DOTALL | Pattern.UNIX_LINES);

	private static final Pattern domainControllerPattern = Pattern.compile(
			".*<DomainController>(.*)</DomainController>.*", Pattern.DOTALL | Pattern.UNIX_LINES);
	private static final Pattern accountIdPattern = Pattern.compile(
			".*<AccountID>(.*)</AccountID>.*", Pattern.DOTALL | Pattern.UNIX_LINES);
	private static final Pattern dsIdPattern = Pattern.compile(".*<DS_ID>(.*)</DS_ID>.*",
			Pattern.DOTALL | Pattern.UNIX_LINES);

	/**
	 * <p>
	 * ParseResult enumeration
	 * </p>
	 * 
	 * 
	 */
	public static final class ParseResult {
		/** <p>The LICENSE_ACQUISITION constant.</p> */
		public static final int LICENSE_ACQUISITION;
		/** <p>The JOIN_DOMAIN constant.</p> */
		public static final int JOIN_DOMAIN;
		/** <p>The LEAVE_DOMAIN constant.</p> */
		public static final int LEAVE_DOMAIN;
		/** <p>The INVALID constant.</p> */
		public static final int INVALID;

		private static final int[] VALUES;

		/** Protected constructor */
		protected ParseResult() {
			/* Do nothing. */
		}

		static {
			LICENSE_ACQUISITION = 0;
			JOIN_DOMAIN = 0;
			LEAVE_DOMAIN = 0;
			INVALID = 0;
			StringLookup.initConstants(ParseResult.class, 720);
			VALUES = new int[] { 1, 2, 3, 4 };
		}

		/**
		 * Returns a copy of all constant values.
		 *
		 * @return the values
		 */
		public static int[] values() {
			return VALUES.clone();
		}
	}

	/**
	 * Holds the recognized request kind; it is assigned only once, near the end of the
	 * constructor's try block.
	 */
	private int result = ParseResult.INVALID;

	private String header;
	private String laUrl;
	private String customData;

	private String domainController;
	private String accountId;
	private String dsId;

	/**
	 * Create a new instance
	 * 
	 * @param webInitiator
	 *            a web initiator
	 */
	public WebInitiatorParser(final byte[] webInitiator) {
		AgentUtils.requireNonNullArgument("webInitiator", webInitiator);

		try {
			// The charset name comes from the XML bytes themselves; if the JVM does not support
			// it, new String throws and the catch below reports it as INVALID_PARAMETER.
			final String enc = AgentUtils.getXmlCharsetName(webInitiator);

			final String xmlContent = new String(webInitiator, enc);
			int parseResult = ParseResult.INVALID;

			final Matcher initiatorBlockMatcher = initiatorBlockPattern.matcher(xmlContent);

			if (initiatorBlockMatcher.matches()) {
				final Matcher joinDomainMatcher = joinDomainPattern.matcher(xmlContent);

				// JoinDomain is tested before LeaveDomain and LicenseAcquisition, which decides
				// the kind when a document contains several of these elements.
				if (joinDomainMatcher.matches()) {
					parseResult = parseDomainInitiator(ParseResult.JOIN_DOMAIN, xmlContent);
				} else {
					final Matcher levelDomainMatcher = leaveDomainPattern.matcher(xmlContent);

					if (levelDomainMatcher.matches()) {
						parseResult = parseDomainInitiator(ParseResult.LEAVE_DOMAIN, xmlContent);
					} else {
						final Matcher licenseAcquisitionMatcher = licenseAcquisitionPattern
								.matcher(xmlContent);

						if (licenseAcquisitionMatcher.matches()) {
							final Matcher headerMatcher = headerPattern.matcher(xmlContent);

							// Header and LA_URL are both required for a license request; if either
							// is missing, the result stays INVALID and the fields captured so far
							// are cleared.
							if (headerMatcher.matches()) {
								this.header = headerMatcher.group(1);

								final Matcher laUrlMatcher = laUrlPattern.matcher(xmlContent);

								if (laUrlMatcher.matches()) {
									this.laUrl = laUrlMatcher.group(1);

									final Matcher matcher = customDataPattern.matcher(xmlContent);

									// CustomData is optional, so when it is absent the request is
									// still accepted and getCustomData returns null.
									if (matcher.matches()) {
										this.customData = matcher.group(1);
									}

									parseResult = ParseResult.LICENSE_ACQUISITION;
								} else {
									clearFields();
								}
							} else {
								clearFields();
							}
						} else {
							clearFields();
						}
					}
				}
			} else {
				parseResult = ParseResult.INVALID;
			}

			this.result = parseResult;

			// Every unrecognized document ends up here, including one without a PlayReadyInitiator
			// block.
			if (this.result == ParseResult.INVALID) {
				throw new DRMAgentException("Invalid web initiator", DRMError.INVALID_PARAMETER);
			}
		} catch (final Exception e) {
			// Any exception, the INVALID one thrown just above included, is rethrown as
			// INVALID_PARAMETER with its message appended to this prefix.
			throw new DRMAgentException("Error while parsing web initiator: " + e.getMessage(),
					DRMError.INVALID_PARAMETER);
		}
	}

	/**
	 * Returns the requested kind only when DomainController, AccountID and DS_ID all match;
	 * otherwise it clears every captured field and returns INVALID, so callers never see a partly
	 * filled domain request.
	 */
	private int parseDomainInitiator(final int parseResult, final String xmlContent) {
		int result = ParseResult.INVALID;

		// domain controller
		Matcher matcher = domainControllerPattern.matcher(xmlContent);

		if (matcher.matches()) {
			this.domainController = matcher.group(1);

			// account id
			matcher = accountIdPattern.matcher(xmlContent);

			if (matcher.matches()) {
				this.accountId = matcher.group(1);

				// ds_id
				matcher = dsIdPattern.matcher(xmlContent);

				if (matcher.matches()) {
					this.dsId = matcher.group(1);

					result = parseResult;
				} else {
					clearFields();
				}
			} else {
				clearFields();
			}
		} else {
			clearFields();
		}

		return result;
	}

	private void clearFields() {
		this.header = null;
		this.laUrl = null;
		this.customData = null;

		this.domainController = null;
		this.accountId = null;
		this.dsId = null;
	}

	/**
	 * <p>getResult.</p>
	 *
	 * @return the kind of request.
	 */
	public DRMServerResult getResult() {
		// Converts the stored int into the public enum by comparing it with the ParseResult
		// constants in turn; a value equal to none of them maps to INVALID.
		return this.result == ParseResult.JOIN_DOMAIN ? DRMServerResult.JOIN_DOMAIN
				: this.result == ParseResult.LEAVE_DOMAIN ? DRMServerResult.LEAVE_DOMAIN
				: this.result == ParseResult.LICENSE_ACQUISITION ? DRMServerResult.LICENSE_ACQUISITION : DRMServerResult.INVALID;
	}

	/** What the initiator asks the server for. */
	public enum DRMServerResult {
		LICENSE_ACQUISITION, JOIN_DOMAIN, LEAVE_DOMAIN, INVALID
	}

	/**
	 * <p>getHeader.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getHeader() {
		return this.header;
	}

	/**
	 * <p>getCustomData.</p>
	 *
	 */
	public String getCustomData() {
		return this.customData;
	}

	/**
	 * <p>getAccountId.</p>
	 *
	 */
	public String getAccountId() {
		return this.accountId;
	}

	/**
	 * <p>getDsId.</p>
	 *
	 */
	public String getDsId() {
		return this.dsId;
	}

	/**
	 * <p>getDomainController.</p>
	 *
	 */
	public String getDomainController() {
		return this.domainController;
	}
}
