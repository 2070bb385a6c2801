/*
 * Holds one HLS encryption key's method, key URI and initialization vector, and tells whether the
 * method is one the agent accepts.
 */
package com.obmelia.drmagent.internal.hls;

import java.net.URI;

import lua.StringLookup;

/**
 * An HLS Encryption Key
 * 
 */
public final class EncryptionKey {

  private URI uri;

  private String method;

  private String iv;

  public final String getIv() {
    return iv;
  }

  public final URI getUri() {
    return uri;
  }

  public final void setMethod(String method) {
    this.method = method;
  }

  public final void setUri(URI uri) {
    this.uri = uri;
  }

  public final boolean isSupportedMethod() {
    // Matching ignores case, and a null method matches none of the names.
    return StringLookup.get(1531).equalsIgnoreCase(method)
        || "SAMPLE-128".equalsIgnoreCase(method)
        || "SAMPLE-AES".equalsIgnoreCase(method)
        || "SAMPLE-AES-CTR".equalsIgnoreCase(method);
  }

  public final void setIv(String iv) {
    this.iv = iv;
  }
}
