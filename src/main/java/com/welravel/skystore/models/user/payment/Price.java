/*
 * Holds a price as display strings, two flags and campaign details, readable through getters and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor walk
 * the ten fields in one fixed order, with the two booleans stored as single bytes, so any new
 * field has to go in at the same position in both.
 */
package com.welravel.skystore.models.user.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Price implements Parcelable {
    private String totalPrice;
    private String previousPrice;
    private String discountValue;
    private boolean promoCodeApplied;
    @JsonProperty private boolean isInCampaign;
    private String narrative;
    private String shortNarrative;
    private String mediumNarrative;
    private String promoCodeNarrative;
    @JsonProperty private String campaignCode;

    /**
     * Private and not called in this class, so apart from CREATOR's Parcel path it is reachable
     * only reflectively, as Jackson does.
     */
    private Price() {}
    protected Price(Parcel in) {
        this.totalPrice = in.readString();
        this.previousPrice = in.readString();
        this.discountValue = in.readString();
        // Any non-zero byte reads back as true, and writeToParcel only ever writes 1 or 0.
        this.promoCodeApplied = in.readByte() != 0;
        this.isInCampaign = in.readByte() != 0;
        this.narrative = in.readString();
        this.shortNarrative = in.readString();
        this.mediumNarrative = in.readString();
        this.promoCodeNarrative = in.readString();
        this.campaignCode = in.readString();
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getPreviousPrice() {
        return previousPrice;
    }

    public String getNarrative() {
        return narrative;
    }

    public String getShortNarrative() {
        return shortNarrative;
    }

    public String getMediumNarrative() {
        return mediumNarrative;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public String getPromoCodeNarrative() {
        return promoCodeNarrative;
    }

    public boolean isPromoCodeApplied() {
        return promoCodeApplied;
    }

    @JsonGetter
    public boolean isInCampaign() {
        return isInCampaign;
    }

    /**
     * The explicit name keeps the JSON key as campaignCode, the same name as the annotated field
     * above.
     */
    @JsonGetter(value = "campaignCode")
    public String getCampaignCode() {
        return campaignCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalPrice);
        dest.writeString(previousPrice);
        dest.writeString(discountValue);
        // true becomes byte 1 and false byte 0; for example, promoCodeApplied=true writes 1, which
        // the constructor reads back as true.
        dest.writeByte((byte) (promoCodeApplied ? 1 : 0));
        dest.writeByte((byte) (isInCampaign ? 1 : 0));
        dest.writeString(narrative);
        dest.writeString(shortNarrative);
        dest.writeString(mediumNarrative);
        dest.writeString(promoCodeNarrative);
        dest.writeString(campaignCode);
    }
}
