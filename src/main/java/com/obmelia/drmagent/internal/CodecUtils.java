package com.obmelia.drmagent.internal;

import com.lannebex.drmagent.DRMContent.AudioCodec;
import com.lannebex.drmagent.DRMContent.VideoCodec;
import com.lannebex.drmagent.DRMContent.VideoProfile;
import com.lannebex.drmagent.DRMContent.VideoProfileLevel;

import lua.StringLookup;

/**
 * Utility class containing methods for parsing codec strings and video resolutions.
 *
 */
public final class CodecUtils {

	/**
	 * Fields default to NONE so an empty or null codec string reports nothing found.
	 */
	public static final class CodecInfo {
		public VideoCodec videoCodec = VideoCodec.NONE;
		public AudioCodec audioCodec = AudioCodec.NONE;
		public VideoProfile videoProfile = VideoProfile.NONE;
		public VideoProfileLevel videoProfileLevel = VideoProfileLevel.NONE;
	}
	
	public static final class Resolution {
		public int width;
		public int height;
	}
	
	// Codec identifiers.
	public static String mp3CodecId;
	/**
	 * These identifiers are compared with equals, so they must be non-null before any audio token
	 * is parsed.
	 */
	public static String aacLcCodecId;
	public static String heAacCodecId;
	public static String ac3CodecId;
	public static String ec3CodecId;
	public static String otherCodecId;

	static {
		StringLookup.init(CodecUtils.class, 633);
	}
	
	/**
	 * This shared instance, initially 0x0, is returned for every null input. Changing its fields
	 * changes later results.
	 */
	public static Resolution defaultResolution = new Resolution();

	/**
	 * Parse a codec string and returns the codecs/profiles found in it.
	 *
	 * @param muxedCodecString a list of codecs/profiles
	 * @return audio codecs and video profiles for the elements found within the given codec string.
	 */
	public static CodecInfo parseCodecs(String muxedCodecString) {
		boolean audioFound = false;
		boolean videoFound = false;

		/*
		 * Video information
		 */
		VideoProfile videoProfile = VideoProfile.NONE;
		VideoProfileLevel videoProfileLevel = VideoProfileLevel.NONE;
		AudioCodec audioCodec = AudioCodec.NONE;
		VideoCodec videoCodec = VideoCodec.NONE;

		if (muxedCodecString != null) {

			// Check each codec found.
			for (String codecToken : muxedCodecString.split(StringLookup.get(515))) {
				codecToken = codecToken.trim();

				// Any token starting with "ac" or "ec" is treated as audio. Tokens matching no
				// known identifier become UNKNOWN.
				if (codecToken.startsWith("mp4a.") ||
					codecToken.startsWith("ac") || codecToken.startsWith("ec")) { // AAC or (E)AC3 codec?
					audioFound = true;

					if(mp3CodecId.equals(codecToken)) {
						audioCodec = AudioCodec.MP3;
					}
					else if(aacLcCodecId.equals(codecToken)) {
						audioCodec = AudioCodec.AAC_LC;
					}
					else if(heAacCodecId.equals(codecToken)) {
						audioCodec = AudioCodec.HE_AAC;
					}
					else if(ac3CodecId.equals(codecToken)) {
						audioCodec = AudioCodec.AC3;
					}
					else if(ec3CodecId.equals(codecToken)) {
						audioCodec = AudioCodec.EC3;
					}
					else { //  Known codec but not detected
						audioCodec = AudioCodec.UNKNOWN;
					}
				}
				else if (codecToken.startsWith("mp4v.")
						|| codecToken.startsWith("svc1.")
						|| codecToken.startsWith("avc2.")
						|| codecToken.startsWith("s263.")
						|| codecToken.startsWith("mvc1.")
						|| codecToken.startsWith("mvc2.")) { // Other known video codec?
					videoFound = true;
					videoCodec = VideoCodec.UNKNOWN;
				}
				else if(codecToken.startsWith("hev1.")) {
					videoFound = true;
					videoCodec = VideoCodec.H265;
					videoProfile = VideoProfile.UNKNOWN;
					videoProfileLevel = VideoProfileLevel.UNKNOWN;
				}
				else if (codecToken.startsWith("avc1.")) { // H.264 codec?
					videoFound = true;
					videoCodec = VideoCodec.H264;

					/*
					 * RFC6381 avc1 video codec token is expected to be formatted as follows:
					 * avc1.PPCCLL, where PP is the profile, CC constraint flags, and LL desired level.
					 * Both profile and level are serialized as two-digit hexadecimal, the constraint flags are formatted as one byte in network byte order, and thus forms a six-digit hex string.
					 * The entire suffix is always exactly six characters, with leading zeros included.
					 * For example, if profile is 66, contraints 0, and level 30, we have
					 * 66 -> 0x42, 0 -> 0x00, 30 -> 0x1e, and the suffix would form the token “avc1.42001e“.
					 */

					String[] codecParts = codecToken.split("\\.");
					// Two parts means the hex form "avc1.42001e": 0x42 is the baseline profile,
					// and 0x1e = 30 is level 3.0.
					if(codecParts.length == 2) {
						byte[] profileAndLevel = AgentUtils.hexToBytes(codecParts[1]);
						// With fewer than three bytes, profile and level keep their previous
						// values.
						if(profileAndLevel.length >= 3) {
							
							// Profile is the first byte.
							videoProfile = h264Profile(profileAndLevel[0]);
							
							// Level is the third byte.
							videoProfileLevel = h264Level(profileAndLevel[2]);
						}
					}
					else if(codecParts.length == 3) {
						// Three parts means decimal values: "avc1.66.30" gives profile 66 (0x42,
						// baseline) and level 3.0. Non-decimal parts throw NumberFormatException.
						int rawProfile = Integer.valueOf(codecParts[1]);
						videoProfile = h264Profile(rawProfile);
						videoProfileLevel = h264Level(Integer.valueOf(codecParts[2]));
					}
				}
			}
		}

		// videoFound is set only by video tokens, so the audio-only reset never hides a parsed
		// video profile.
		if(audioFound && !videoFound) {
			/*
			 * If only audio is present (example: audio only segment of a live stream)
			 * no video profile and level are reported.
			 */
			videoProfile = VideoProfile.NONE;
			videoProfileLevel = VideoProfileLevel.NONE;
		}

		CodecInfo codecInfo = new CodecInfo();
		codecInfo.videoProfile = videoProfile;
		codecInfo.videoProfileLevel = videoProfileLevel;
		codecInfo.audioCodec = audioCodec;
		codecInfo.videoCodec = videoCodec;
		return codecInfo;
	}

	public static Resolution parseResolution(String resolution) {
		if (resolution == null) {
			return CodecUtils.defaultResolution;
		}
		Resolution resolutionToMatch = new Resolution();
		// "1280x720" gives 1280 by 720. Input without a lowercase "x" leaves no second part, and
		// inner spaces make Integer.parseInt throw.
		String[] parsed = resolution.trim().split("x");
		resolutionToMatch.width = Integer.parseInt(parsed[0]);
		resolutionToMatch.height = Integer.parseInt(parsed[1]);
		return resolutionToMatch;
	}
	
	/**
	 * Converts a raw profile value into a <code>VideoProfile</code>.
	 */
	private static VideoProfile h264Profile(int rawProfile) {
		// Byte arguments arrive sign-extended, which is harmless here because every listed value
		// is below 0x80.
		switch (rawProfile) {
		case 0x42:
			return VideoProfile.H264_BASE_PROFILE;
		case 0x4D:
			return VideoProfile.H264_MAIN_PROFILE;
		case 0x58:
			return VideoProfile.H264_EXTENDED_PROFILE;
		case 0x64:
			return VideoProfile.H264_HIGH_PROFILE;
		default:
			return VideoProfile.UNKNOWN;
		}
	}

	public static VideoProfile getVideoProfile(byte[] ESDSBytes) {
		// The profile is read from the byte at index 5.
		if(ESDSBytes != null && ESDSBytes.length >= 6) {
			return h264Profile(ESDSBytes[5]);
		}
		return VideoProfile.UNKNOWN;
	}

	/**
	 * Converts a raw level byte to a <code>VideoProfileLevel</code>.
	 */
	private static VideoProfileLevel h264Level(int objectTypeAndExtensionHexValue) {
		
		// Level values are given as a (Level x 10) integer.
		// Ex: (50 = Level 5.0 ; 41 = Level 4.1; 22 = Level 2.2).
		switch (objectTypeAndExtensionHexValue) {
		case 10:
			return VideoProfileLevel.ONE;
		case 11:
			return VideoProfileLevel.ONE_DOT_ONE;
		case 12:
			return VideoProfileLevel.ONE_DOT_TWO;
		case 13:
			return VideoProfileLevel.ONE_DOT_THREE;

		case 20:
			return VideoProfileLevel.TWO;
		case 21:
			return VideoProfileLevel.TWO_DOT_ONE;
		case 22:
			return VideoProfileLevel.TWO_DOT_TWO;

		case 30:
			return VideoProfileLevel.THREE;
		case 31:
			return VideoProfileLevel.THREE_DOT_ONE;
		case 32:
			return VideoProfileLevel.THREE_DOT_TWO;

		case 40:
			return VideoProfileLevel.FOUR;
		case 41:
			return VideoProfileLevel.FOUR_DOT_ONE;
		case 42:
			return VideoProfileLevel.FOUR_DOT_TWO;

		case 50:
			return VideoProfileLevel.FIVE;
		case 51:
			return VideoProfileLevel.FIVE_DOT_ONE;

		default:
			// Values not listed, such as 9 or 52, map to UNKNOWN.
			return VideoProfileLevel.UNKNOWN;
		}
	}
	
	public static VideoProfileLevel getVideoProfileLevel(byte[] ESDSBytes) {
		// The level is read from the byte at index 7.
		if(ESDSBytes != null && ESDSBytes.length >= 8) {
			// This uses the same level mapping as codec strings. Null or short arrays give
			// UNKNOWN.
			return h264Level(ESDSBytes[7]);
		}
		return VideoProfileLevel.UNKNOWN;
	}

}
