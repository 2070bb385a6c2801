/*
 * Adapts a client AddressVO to the AddressInfo type so older code can read it. Each getter
 * forwards to the wrapped value, and the country code is turned into a String with toString(). The
 * parcel carries only that one AddressVO. getDisplayAddress and getHouseNumber have no data behind
 * them and throw UnsupportedOperationException, so callers must not reach them.
 */
package com.welravel.skystore.presentation.transact.legacyinterop.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.models.user.details.AddressDisplayInfo;
import com.welravel.skystore.models.user.details.AddressInfo;
import com.welravel.skystore.support.arrow.optional.Optional;

@Deprecated
public class SyntheticAddressInfo extends AddressInfo {

    public static final Parcelable.Creator<SyntheticAddressInfo> CREATOR = new Parcelable.Creator<SyntheticAddressInfo>() {
        public SyntheticAddressInfo createFromParcel(Parcel source) {
            return new SyntheticAddressInfo(source);
        }

        public SyntheticAddressInfo[] newArray(int size) {
            return new SyntheticAddressInfo[size];
        }
    };
    /**
     * Set by either constructor and never replaced. Every getter dereferences it, so a wrapper
     * built around null fails on its first getter call.
     */
    private final AddressVO addressVO;

    /**
     * Reads the single AddressVO that writeToParcel writes; the parcel holds nothing else, so both
     * sides must change together.
     */
    protected SyntheticAddressInfo(Parcel in) {
        addressVO = in.readParcelable(
                AddressVO.CREATOR.getClass().getClassLoader());
    }

    public SyntheticAddressInfo(AddressVO addressVO) {
        this.addressVO = addressVO;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(addressVO, flags);
    }

    @Override
    public String getCountry() {
        return addressVO.getCountry().toString();
    }

    @Override
    public String getCountryName() {
        return addressVO.getCountryString();
    }

    @Override
    public String getCounty() {
        return addressVO.getCounty();
    }

    @Override
    public Optional<AddressDisplayInfo> getDisplayAddress() {
        // Throws on every call, because nothing in the wrapped AddressVO supplies a display
        // address.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getHouseName() {
        return addressVO.getHouseName();
    }

    @Override
    public String getHouseNumber() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getLocality() {
        return addressVO.getLocality();
    }

    @Override
    public String getPostalCode() {
        return addressVO.getPostalCode();
    }

    @Override
    public String getStreet() {
        return addressVO.getStreet();
    }

    @Override
    public String getTown() {
        return addressVO.getTown();
    }
}
