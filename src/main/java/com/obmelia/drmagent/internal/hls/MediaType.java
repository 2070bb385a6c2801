/*
 * Maps an HLS media type name to a constant, turning any name it does not know into UNRECOGNISED.
 */
package com.obmelia.drmagent.internal.hls;

public enum MediaType {
  AUDIO,
  VIDEO,
  SUBTITLES,
  CLOSED_CAPTIONS,
  UNRECOGNISED;
  
  public static MediaType fromTag(final String tag) {
    if ("CLOSED-CAPTIONS".equals(tag)) {
      return CLOSED_CAPTIONS;
    }
    
    try {
      return valueOf(tag);
    } catch (IllegalArgumentException e) {
      return UNRECOGNISED;
    }
  }
}
