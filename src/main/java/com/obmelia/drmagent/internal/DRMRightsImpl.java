/*
 * Immutable value object that hands DRM rights details to callers through the DRMRights interface.
 * The public five-argument constructor chains through the private date constructor down to the
 * type-only one. Fields that the type-only constructor does not set keep their Java defaults: null
 * dates, false and 0.
 */
package com.obmelia.drmagent.internal;

import com.lannebex.drmagent.DRMRights;

import java.util.Date;

public final class DRMRightsImpl implements DRMRights
{
	DRMRightsType rightsType;
	boolean       expiresOnFirstUse;
	Date          endDate;
	Date          startDate;
	long          intervalSeconds;

	public DRMRightsImpl(DRMRightsType type)
	{
		this.rightsType = type;
	}

	/**
	 * Only reachable through the five-argument constructor, which adds the interval and the
	 * first-use flag.
	 */
	private DRMRightsImpl(DRMRightsType type, Date startDate, Date endDate)
	{
		this(type);
		this.endDate   = endDate;
		this.startDate = startDate;
	}

	public DRMRightsImpl(DRMRightsType rightsType, Date startDate, Date endDate, boolean expiresOnFirstUse, long intervalSeconds)
	{
		this(rightsType, startDate, endDate);
		this.intervalSeconds = intervalSeconds;
		this.expiresOnFirstUse = expiresOnFirstUse;
	}

	@Override
	public final DRMRightsType getDRMRightsType()
	{
		return this.rightsType;
	}

	@Override
	public final Date getEndDate()
	{
		return this.endDate;
	}

	@Override
	public final long getIntervalSeconds()
	{
		return this.intervalSeconds;
	}

	@Override
	public final Date getStartDate()
	{
		return this.startDate;
	}

	@Override
	public final boolean isExpiresOnFirstUse()
	{
		return this.expiresOnFirstUse;
	}
}
