/*
 * Declares the contract for loading native libraries by short name with flags and resolving a
 * library's path.
 */
package com.lannebex.android.soloader.nativeloader;

import java.io.IOException;

import lua.StringLookup;

/**
 * Interface defining native library loading.
 */
public interface NativeLoaderDelegate {

  int SKIP_MERGED_JNI_ONLOAD = 0;

  /**
   * Interface fields are implicitly static final, so this call runs initialize once, when the
   * interface itself is initialized.
   */
  boolean initialized = initialize();

  boolean loadLibrary(String shortName, int loadFlags);

  int getSoSourcesVersion();

  String getLibraryPath(String libName) throws IOException;

  static boolean initialize() {
    StringLookup.initClass(NativeLoaderDelegate.class, 1032);
    return true;
  }
}
