/*
 * Pairs an ApiCall with a count in two public, mutable fields.
 */
package com.obmelia.drmagent.internal.analytics;

public final class ApiCallCount {
    public ApiCall type;

    public Integer count;

    public ApiCallCount(ApiCall type, Integer count) {
        this.type = type;
        this.count = count;
    }
}
