/*
 * Holds one rating rule string together with its appliedFrom and appliedTo strings, parcelled
 * alone in the order rule, appliedFrom, appliedTo to match the Parcel constructor. The getters
 * return the raw values, which may be null, without passing through SanitizationUtils.
 */
package com.welravel.skystore.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;

public class RatingRule implements Parcelable
{
    private String rule;
    private String appliedFrom;
    private String appliedTo;

    /**
     * Leaves all three fields null; within this class only the Parcel constructor assigns them, so
     * an instance built here has null values until something outside the class sets them.
     */
    public RatingRule()
    {
        super();
    }

    protected RatingRule(Parcel in)
    {
        rule = in.readString();
        appliedFrom = in.readString();
        appliedTo = in.readString();
    }

    public static final Parcelable.Creator<RatingRule> CREATOR = new Parcelable.Creator<RatingRule>()
    {
        @Override
        public RatingRule createFromParcel(Parcel in)
        {
            return new RatingRule(in);
        }

        @Override
        public RatingRule[] newArray(int size)
        {
            return new RatingRule[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(rule);
        dest.writeString(appliedFrom);
        dest.writeString(appliedTo);
    }

    public String getAppliedFrom()
    {
        return appliedFrom;
    }

    public String getAppliedTo()
    {
        return appliedTo;
    }

    public String getRule()
    {
        return rule;
    }
}
