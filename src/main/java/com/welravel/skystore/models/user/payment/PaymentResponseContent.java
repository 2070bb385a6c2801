/*
 * Holds the result of a payment request: the provider name, whether further authorization is
 * required, and hypermedia links. Jackson maps these from the annotated fields, and the class
 * carries them as a Parcelable. tryGetPayment3DSecureLink searches those links for the External
 * relation type.
 */
package com.welravel.skystore.models.user.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PaymentResponseContent implements Parcelable {

    public static final Creator<PaymentResponseContent> CREATOR = new Creator<PaymentResponseContent>() {
        @Override
        public PaymentResponseContent createFromParcel(Parcel in) {
            return new PaymentResponseContent(in);
        }

        @Override
        public PaymentResponseContent[] newArray(int size) {
            return new PaymentResponseContent[size];
        }
    };

    @JsonProperty
    private String provider;

    @JsonProperty
    private boolean requiresAuthorization;

    @JsonProperty
    private List<HypermediaLink> links;

    private PaymentResponseContent() {
    }

    protected PaymentResponseContent(Parcel in) {
        provider = in.readString();
        // The flag travels as one byte; any nonzero value reads as true.
        requiresAuthorization = in.readByte() != 0;
        links = in.createTypedArrayList(HypermediaLink.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonGetter
    public List<HypermediaLink> getLinks() {
        return links;
    }

    @JsonGetter
    public String getProvider() {
        return provider;
    }

    @JsonGetter
    public boolean isRequiresAuthorization() {
        return requiresAuthorization;
    }

    /**
     * Searches the links by relation type through HypermediaLink; the Optional is empty when no
     * External link is found.
     */
    public Optional<HypermediaLink> tryGetPayment3DSecureLink() {
        return HypermediaLink.findWithRelType(links, RelType.External);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(provider);
        out.writeByte((byte) (requiresAuthorization ? 1 : 0));
        // Written last, after the provider and the flag, to match the read order of the parcel
        // constructor.
        out.writeTypedList(links);
    }
}
