/*
 * Describes a licence's rights as a DRMRightsType status, a start and end date, a first-use expiry
 * flag and an interval in seconds.
 */
package com.lannebex.drmagent;

import java.util.Date;

/**
 * The rights a licence grants for a content.
 */
public interface DRMRights {

    enum DRMRightsType {
        VALID,
        EXPIRED,
        NO_RIGHTS,
        RIGHTS_IN_FUTURE,
        RIGHTS_ON_DEMAND,
        UNTRUSTED_TIME,
        UNKNOWN
    }

    DRMRightsType getDRMRightsType();

    Date getStartDate();

    Date getEndDate();

    boolean isExpiresOnFirstUse();

    long getIntervalSeconds();
}
