/*
 * Decodes hex text and dash-free GUID pieces into bytes, and drains input streams into a byte
 * array or into one string.
 */
package com.welravel.skystore.player.util;

import com.welravel.skystore.support.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import lua.StringLookup;

public class FilesUtil {

	public static byte[] fromGUID(String guid) {
		// Splits on a looked-up separator and decodes each piece from hex into characters; the
		// joined text is lowercased and encoded with the default charset.
		String[] bytes = guid.split(StringLookup.get(1950));
		StringBuilder guidResult = new StringBuilder();
		for(String String : bytes) {
			guidResult.append(fromHex(String));
		}
		return guidResult.toString().toLowerCase().getBytes();
		
	}
	
	public static String fromHex(String hexDigits) {
		return new String(toByte(hexDigits));
	}
	
	public static byte[] toByte(String hexDigits) {
		
		// An odd-length input drops its last digit, so "4a6" gives the single byte 0x4a; "ff"
		// parses as 255 and byteValue turns it into -1.
		int numberChars = hexDigits.length() / 2;
		byte[] bytes = new byte[numberChars]; 
		
		for (int i = 0; i < numberChars; i++) {
			bytes[i] = Integer.valueOf(hexDigits.substring(i * 2, (2 * i) + 2), 16).byteValue();
		}
		
		return bytes;
		
	}

	public static byte[] fromInputStream(final InputStream inputStream) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		final int bufferSize = 128;
		byte[] buffer = new byte[bufferSize];

		int bytesRead = 0;
		// Stops when read returns -1 at end of stream, or 0; only positive counts are copied, at
		// most 128 bytes per pass.
		do {
			bytesRead = inputStream.read(buffer);

			if (bytesRead > 0) {
				outputStream.write(buffer, 0, bytesRead);
			}
		} while (bytesRead > 0);

		outputStream.close();
		return outputStream.toByteArray();
	}

	/**
	 * Line terminators are lost because readLine strips them and lines are appended directly. The
	 * reader is closed even on failure, and any exception is logged and rethrown unchecked.
	 */
	public static String getInputStreamData(InputStream entityContent) {
		try {
			//read it with BufferedReader
			BufferedReader br = new BufferedReader(new InputStreamReader(entityContent));
			try {
				StringBuilder sb = new StringBuilder();

				String line;
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				return sb.toString();
			} finally {
				br.close();
			}
		} catch (Exception e) {
			Log.e("TAG", "Error while reading input stream data: " + e, e);
			throw new RuntimeException("Error while reading input stream data: " + e.getMessage(), e);
		}
	}
}
