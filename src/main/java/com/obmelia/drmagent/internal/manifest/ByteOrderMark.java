/*
 * Identifies the byte order mark at the start of a buffer by comparing its leading bytes with each
 * known mark, and returns NONE when none matches or the buffer holds fewer than two bytes.
 */
package com.obmelia.drmagent.internal.manifest;

import java.util.Objects;

public enum ByteOrderMark {
  NONE,
  UTF8,
  UTF16_BE,
  UTF16_LE,
  UTF32_BE,
  UTF32_LE;

  static byte[] UTF8_BOM = new byte[] { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };
  static byte[] UTF16_BE_BOM = new byte[] { (byte) 0xfe, (byte) 0xff };
  static byte[] UTF16_LE_BOM = new byte[] { (byte) 0xff, (byte) 0xfe };
  static byte[] UTF32_BE_BOM = new byte[] { (byte) 0x0, (byte) 0x0, (byte) 0xfe, (byte) 0xff };
  static byte[] UTF32_LE_BOM = new byte[] { (byte) 0xff, (byte) 0xfe, (byte) 0x0, (byte) 0x0 };

  public static ByteOrderMark detect(final byte[] buffer) {
    ByteOrderMark bom = NONE;

    // Four-byte marks are tested first because the UTF-32 little-endian mark begins with the
    // UTF-16 little-endian one; testing the shorter mark first would report ff fe 00 00 as
    // UTF16_LE.
    if (buffer.length >= 4) {
      if (buffer[0] == UTF32_BE_BOM[0] && buffer[1] == UTF32_BE_BOM[1] && buffer[2] == UTF32_BE_BOM[2]
          && buffer[3] == UTF32_BE_BOM[3]) {
        bom = UTF32_BE;
      } else if (buffer[0] == UTF32_LE_BOM[0] && buffer[1] == UTF32_LE_BOM[1] && buffer[2] == UTF32_LE_BOM[2]
          && buffer[3] == UTF32_LE_BOM[3]) {
        bom = UTF32_LE;
      } else {
        bom = detectUtf8(buffer);
      }
    } else if (buffer.length >= 3) {
      bom = detectUtf8(buffer);
    } else if (buffer.length >= 2) {
      bom = detectUtf16(buffer);
    }

    Objects.toString(bom);
    return bom;
  }

  private static ByteOrderMark detectUtf8(final byte[] buffer) {
    // When the UTF-8 mark does not match, the two-byte check still runs, so a buffer of three or
    // more bytes can be reported as UTF16_BE or UTF16_LE.
    return buffer[0] == UTF8_BOM[0] && buffer[1] == UTF8_BOM[1] && buffer[2] == UTF8_BOM[2] ? ByteOrderMark.UTF8
        : detectUtf16(buffer);
  }

  private static ByteOrderMark detectUtf16(final byte[] buffer) {
    if (buffer[0] == UTF16_BE_BOM[0] && buffer[1] == UTF16_BE_BOM[1]) {
      return UTF16_BE;
    } else if (buffer[0] == UTF16_LE_BOM[0] && buffer[1] == UTF16_LE_BOM[1]) {
      return UTF16_LE;
    } else {
      return NONE;
    }
  }
}
