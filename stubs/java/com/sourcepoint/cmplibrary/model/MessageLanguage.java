// Stand-in for Sourcepoint's consent library (not served on Maven Central): its message-language enum.
package com.sourcepoint.cmplibrary.model;

public enum MessageLanguage {
    ENGLISH,
    GERMAN
}
