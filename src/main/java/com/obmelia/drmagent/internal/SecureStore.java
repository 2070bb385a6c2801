package com.obmelia.drmagent.internal;

import java.util.Map;

/**
 * The agent's secure key-value store for the app's own data.
 */
public interface SecureStore extends Map<String, Object> {
}
