/*
 * Presents a UserAddressesVO, plus an optional address picked for this purchase, as the
 * UserAddressesContent type. Entries of the address list are wrapped one by one in
 * SyntheticAddressInfo, and the delivery address is wrapped in SyntheticDeliveryAddressInfo. Link
 * lookups search the links that the UserAddressesVO carries. Both the account delivery address and
 * the current delivery address come from getDeliveryAddress, so a selected address replaces the
 * stored one for both. The id and rel have no data behind them and throw.
 */
package com.welravel.skystore.presentation.transact.legacyinterop.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.client.UserAddressesVO;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.user.details.AddressInfo;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.support.arrow.collections.Iterables;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.CollectionUtils;

import java.util.List;

@Deprecated
public class SyntheticUserAddressesContent extends UserAddressesContent {

    public static final Parcelable.Creator<SyntheticUserAddressesContent> CREATOR = new Parcelable.Creator<SyntheticUserAddressesContent>() {
        public SyntheticUserAddressesContent createFromParcel(Parcel source) {
            return new SyntheticUserAddressesContent(source);
        }

        public SyntheticUserAddressesContent[] newArray(int size) {
            return new SyntheticUserAddressesContent[size];
        }
    };
    private final UserAddressesVO userAddressesVO;
    /**
     * May be null; when it is set, it overrides the delivery address stored in userAddressesVO.
     */
    private final AddressVO selectedAddressVO;

    /**
     * Reads userAddressesVO and then selectedAddressVO, matching the order that writeToParcel
     * uses.
     */
    protected SyntheticUserAddressesContent(Parcel in) {
        userAddressesVO = in.readParcelable(UserAddressesVO.CREATOR.getClass().getClassLoader());
        selectedAddressVO = in.readParcelable(AddressVO.CREATOR.getClass().getClassLoader());
    }

    public SyntheticUserAddressesContent(UserAddressesVO userAddressesVO, AddressVO selectedAddressVO) {
        this.userAddressesVO = userAddressesVO;
        this.selectedAddressVO = selectedAddressVO;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userAddressesVO, flags);
        dest.writeParcelable(selectedAddressVO, flags);
    }

    @Override
    public Optional<DeliveryAddressInfo> getAccountDeliveryAddress() {
        // Delegates, so it returns the selected address whenever one was given, not the account's
        // stored delivery address.
        return getDeliveryAddress();
    }

    @Override
    public List<AddressInfo> getAddresses() {
        return CollectionUtils.map(
                userAddressesVO.getAddresses(),
                input -> new SyntheticAddressInfo(input));
    }

    @Override
    public Optional<DeliveryAddressInfo> getDeliveryAddress() {
        // Optional.of always receives a new wrapper here, so the result is never empty, even when
        // no address was selected.
        return Optional.of(
                selectedAddressVO == null ?
                        (DeliveryAddressInfo) new SyntheticDeliveryAddressInfo(userAddressesVO.getDeliveryAddress()) :
                        new SyntheticDeliveryAddressInfo(selectedAddressVO));
    }

    @Override
    public String getId() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<HypermediaLink> getLinks() {
        return userAddressesVO.getLinks();
    }

    @Override
    public RelType getRel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Optional<HypermediaLink> tryGetLink(final RelType relType) {
        // Compares the RelType's string form with each link's rel, ignoring case; for example, a
        // RelType whose toString() is "ABC" matches a link whose rel is "abc".
        return Iterables.tryFind(getLinks(),
                item -> relType.toString().compareToIgnoreCase(item.getRel()) == 0
        );
    }
}
