/*
 * Holds a user's list of addresses plus two optional delivery addresses, one general and one tied
 * to the account, and carries them through a Parcel after the fields of ModelBase. The list getter
 * passes its field through SanitizationUtils.sanitizeList. Each delivery address comes back
 * wrapped in an Optional built from a field that may be null. The Parcel constructor and
 * writeToParcel handle the superclass data first, then the two delivery addresses, then the list,
 * and must keep that order in step.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ModelBase;
import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

/**
 * Represents a user's addresses content.
 *
 */
public class UserAddressesContent extends ModelBase implements Parcelable {

    protected List<AddressInfo> addresses;
    protected DeliveryAddressInfo deliveryAddress;
    protected DeliveryAddressInfo accountDeliveryAddress;

    protected UserAddressesContent() {
    }

    //region Getters
    public List<AddressInfo> getAddresses() {
        return SanitizationUtils.sanitizeList(addresses);
    }

    public Optional<DeliveryAddressInfo> getDeliveryAddress() {
        return Optional.fromNullable(deliveryAddress);
    }

    public Optional<DeliveryAddressInfo> getAccountDeliveryAddress() {
        return Optional.fromNullable(accountDeliveryAddress);
    }
    //endregion

    //region Parcelable Support
    protected UserAddressesContent(Parcel in) {
        super(in);
        // Each delivery address is read with the class loader of its creator's class, so the
        // Parcel can load the stored type. A null written by writeParcelable reads back as null.
        deliveryAddress = in.readParcelable(DeliveryAddressInfo.CREATOR.getClass().getClassLoader());
        accountDeliveryAddress = in.readParcelable(DeliveryAddressInfo.CREATOR.getClass().getClassLoader());
        // Rebuilds each AddressInfo through its CREATOR, pairing with writeTypedList in
        // writeToParcel.
        addresses = in.createTypedArrayList(AddressInfo.CREATOR);
    }

    public static final Creator<UserAddressesContent> CREATOR = new Creator<UserAddressesContent>() {
        @Override
        public UserAddressesContent createFromParcel(Parcel in) {
            return new UserAddressesContent(in);
        }

        @Override
        public UserAddressesContent[] newArray(int size) {
            return new UserAddressesContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields must go first because the Parcel constructor calls super(in) before it
        // reads anything else.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(deliveryAddress, flags);
        dest.writeParcelable(accountDeliveryAddress, flags);
        dest.writeTypedList(addresses);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    //endregion
}
