/*
 * Holds a content rating, a title plus a list of rules, on top of the id and rel type kept by
 * ModelBase. Parcelling writes the base fields, then the title, then the rules as a typed list,
 * and the Parcel constructor reads them in that order. fromJson and toJson convert through a
 * caller-supplied ObjectMapper and return null instead of throwing.
 */
package com.welravel.skystore.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welravel.skystore.models.ModelBase;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.SanitizationUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

public class RatingModel extends ModelBase implements Parcelable
{
    /**
     * Shared instance built with title "-1", a null id and a null rel type; because toString
     * returns the title, it prints as "-1".
     */
    public static final RatingModel UNRATED = new RatingModel("-1", null, null);
    private String title;

    private List<RatingRule> rules;

    private RatingModel() {
        super();
    }

    protected RatingModel(Parcel in)
    {
        super(in);

        title = in.readString();
        rules = in.createTypedArrayList(RatingRule.CREATOR);
    }

    public static final Parcelable.Creator<RatingModel> CREATOR = new Parcelable.Creator<RatingModel>()
    {
        @Override
        public RatingModel createFromParcel(Parcel in)
        {
            return new RatingModel(in);
        }

        @Override
        public RatingModel[] newArray(int size)
        {
            return new RatingModel[size];
        }
    };

    /**
     * Arguments run title first, then id and rel type, which go to ModelBase; rules stay null, and
     * getRules passes that null to SanitizationUtils.
     */
    public RatingModel(final String title, final String id, final RelType relType)
    {
        super(id, relType);
        this.title = title;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeString(title);
        dest.writeTypedList(rules);
    }

    public List<RatingRule> getRules() {
        return SanitizationUtils.sanitizeList(rules);
    }

    public String getTitle()
    {
        return title;
    }

    @Override
    public String toString()
    {
        return getTitle();
    }

    /**
     * Returns null for a null or empty string and for any parse failure, after printing the stack
     * trace, so callers must check for null rather than catch.
     */
    public static RatingModel fromJson(ObjectMapper mapper, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return mapper.readerFor(RatingModel.class).readValue(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A null model gives null, and a JsonProcessingException is printed and also gives null, so a
     * null result does not tell the two cases apart.
     */
    public static String toJson(ObjectMapper mapper, RatingModel model) {
        if(model != null) {
            try {
                return mapper.writer().writeValueAsString(model);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
