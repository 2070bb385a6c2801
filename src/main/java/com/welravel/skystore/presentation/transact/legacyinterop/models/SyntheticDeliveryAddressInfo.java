/*
 * Adapts either a plain AddressVO or a ValidatedAddressVO to the DeliveryAddressInfo type. The
 * public constructors set exactly one of the two fields and leave the other null. Every getter
 * tests addressVO first and otherwise reads the validated one. Plain addresses report each field,
 * and the address as a whole, as valid, while validated ones pass through their own validity per
 * field. Both fields are written to the parcel in a fixed order, a null one included, so a
 * restored object takes the same branch.
 */
package com.welravel.skystore.presentation.transact.legacyinterop.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.client.ValidatedAddressVO;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.support.arrow.optional.Optional;

@Deprecated
public class SyntheticDeliveryAddressInfo extends DeliveryAddressInfo {

    public static final Parcelable.Creator<SyntheticDeliveryAddressInfo> CREATOR = new Parcelable.Creator<SyntheticDeliveryAddressInfo>() {
        public SyntheticDeliveryAddressInfo createFromParcel(Parcel source) {
            return new SyntheticDeliveryAddressInfo(source);
        }

        public SyntheticDeliveryAddressInfo[] newArray(int size) {
            return new SyntheticDeliveryAddressInfo[size];
        }
    };
    /**
     * When non-null it wins in every getter and makes isValid return true.
     */
    private final AddressVO addressVO;
    /**
     * Read only when addressVO is null; each of its fields carries its own value and validity
     * flag, which the getters copy into an Entry.
     */
    private final ValidatedAddressVO validatedAddressVO;

    /**
     * Reads addressVO and then validatedAddressVO, the same order writeToParcel writes them;
     * changing the order on one side only would put each value into the wrong field.
     */
    protected SyntheticDeliveryAddressInfo(Parcel in) {
        addressVO = in.readParcelable(
                AddressVO.CREATOR.getClass().getClassLoader());
        validatedAddressVO = in.readParcelable(
                ValidatedAddressVO.CREATOR.getClass().getClassLoader());
    }

    public SyntheticDeliveryAddressInfo(AddressVO addressVO) {
        this.addressVO = addressVO;
        this.validatedAddressVO = null;
    }

    public SyntheticDeliveryAddressInfo(ValidatedAddressVO validatedAddressVO) {
        this.addressVO = null;
        this.validatedAddressVO = validatedAddressVO;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(addressVO, flags);
        dest.writeParcelable(validatedAddressVO, flags);
    }

    @Override
    public Optional<Entry> getCountry() {
        // Example: built from a ValidatedAddressVO whose country is flagged invalid, this gives an
        // Entry holding that country value with false. Built from an AddressVO, it gives the
        // country code's toString() with true.
        Entry result = addressVO != null ?
                new Entry(addressVO.getCountry().toString(), true) :
                new Entry(validatedAddressVO.getCountry().getValue(), validatedAddressVO.getCountry().isValid());
        return Optional.of(result);
    }

    @Override
    public String getCountryName() {
        // Unlike getCountry, the plain branch uses the country's display string, while the
        // validated branch returns the same value that getCountry puts in its Entry.
        return addressVO != null ?
                addressVO.getCountryString() :
                validatedAddressVO.getCountry().getValue();
    }

    @Override
    public Optional<Entry> getCounty() {
        Entry result = addressVO != null ?
                new Entry(addressVO.getCounty(), true) :
                new Entry(validatedAddressVO.getCounty().getValue(), validatedAddressVO.getCounty().isValid());
        return Optional.of(result);
    }

    @Override
    public Optional<Entry> getHouseName() {
        Entry result =  addressVO != null ?
                new Entry(addressVO.getHouseName(), true) :
                new Entry(validatedAddressVO.getHouseName().getValue(), validatedAddressVO.getHouseName().isValid());
        return Optional.of(result);
    }

    @Override
    public Optional<Entry> getLocality() {
        Entry result = addressVO != null ?
                new Entry(addressVO.getLocality(), true) :
                new Entry(validatedAddressVO.getLocality().getValue(), validatedAddressVO.getLocality().isValid());
        return Optional.of(result);
    }

    @Override
    public Optional<Entry> getPostalCode() {
        Entry result = addressVO != null ?
                new Entry(addressVO.getPostalCode(), true) :
                new Entry(validatedAddressVO.getPostalCode().getValue(), validatedAddressVO.getPostalCode().isValid());
        return Optional.of(result);
    }

    @Override
    public Optional<Entry> getStreet() {
        Entry result = addressVO != null ?
                new Entry(addressVO.getStreet(), true) :
                new Entry(validatedAddressVO.getStreet().getValue(), validatedAddressVO.getStreet().isValid());
        return Optional.of(result);
    }

    @Override
    public Optional<Entry> getTown() {
        Entry result = addressVO != null ?
                new Entry(addressVO.getTown(), true) :
                new Entry(validatedAddressVO.getTown().getValue(), validatedAddressVO.getTown().isValid());
        return Optional.of(result);
    }

    @Override
    public boolean isValid() {
        // A plain address carries no validation data, so it counts as valid; otherwise the
        // validated address's own overall flag decides.
        return addressVO != null ?
                true :
                validatedAddressVO.isValid();
    }

}
