/*
 * Holds a user's delivery address, saved addresses and hypermedia links, and moves them between
 * three forms: the UserAddressesContent DTO, Parcels and a Builder. buildFromNewDto maps the DTO
 * field by field into ValidatedAddressVO, AddressVO and HypermediaLink values. writeToParcel and
 * the Parcel constructor move the same three members in the order delivery address, addresses,
 * links. The Builder can start empty or from an existing instance to make an altered copy. The
 * constructors used by the Builder and by buildFromNewDto store the lists they receive as given.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.model.vo.server.user.address.AddressValueObjectVO;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.support.arrow.collections.Lists;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class UserAddressesVO implements Parcelable {

    private final ValidatedAddressVO deliveryAddress;
    private final List<AddressVO> addresses;
    private final List<HypermediaLink> links;

    private UserAddressesVO(final Parcel in) {
        // Reads in the order writeToParcel writes: delivery address, then the typed address list,
        // then the typed link list. Changing the order on one side only breaks reading.
        deliveryAddress = in.readParcelable(AddressVO.class.getClassLoader());
        addresses = new ArrayList<>();
        // readTypedList fills the list created on the line above, whereas createTypedArrayList
        // allocates its own list for the links.
        in.readTypedList(addresses, AddressVO.CREATOR);
        links = in.createTypedArrayList(HypermediaLink.CREATOR);
    }

    private UserAddressesVO(final Builder builder) {
        this.deliveryAddress = builder.deliveryAddresses;
        this.addresses = builder.addresses;
        this.links = builder.links;
    }

    private UserAddressesVO(ValidatedAddressVO deliveryAddress, List<AddressVO> addresses, List<HypermediaLink> links) {
        this.deliveryAddress = deliveryAddress;
        this.addresses = addresses;
        this.links = links;
    }

    /**
     * This represents the data that we receive from the User Details resource.
     *
     * @param userAddressesDTO the DTO for the User Details resource
     * @return the App representation of the data.
     */
    public static UserAddressesVO buildFromNewDto(final UserAddressesContent userAddressesDTO) {
        // The builder is created up front and built even when the DTO has no delivery address, so
        // an absent address still yields whatever this untouched builder builds.
        final ValidatedAddressVO.Builder deliveryAddressBuilder = ValidatedAddressVO.Builder.aValidatedAddressVO();
        final Optional<DeliveryAddressInfo> deliveryAddress = userAddressesDTO.getDeliveryAddress();
        if (deliveryAddress.isPresent()) {
            // Each address part goes through AddressValueObjectVO.buildFromNewDto, and isValid
            // takes the DTO's own validity flag.
            deliveryAddressBuilder
                    .isValid(deliveryAddress.isPresent() && deliveryAddress.get().isValid())
                    .houseName(AddressValueObjectVO.buildFromNewDto(deliveryAddress.get().getHouseName()))
                    .street(AddressValueObjectVO.buildFromNewDto(deliveryAddress.get().getStreet()))
                    .locality(AddressValueObjectVO.buildFromNewDto(deliveryAddress.get().getLocality()))
                    .town(AddressValueObjectVO.buildFromNewDto(deliveryAddress.get().getTown()))
                    .county(AddressValueObjectVO.buildFromNewDto(deliveryAddress.get().getCounty()))
                    .postalCode(AddressValueObjectVO.buildFromNewDto(deliveryAddress.get().getPostalCode()))
                    .country(AddressValueObjectVO.buildFromNewDto(deliveryAddress.get().getCountry()));
        }

        // Saved addresses are converted one by one with AddressVO.buildFromNewDto through
        // CollectionUtils.map, and the links are copied into a new list by Lists.newArrayList.
        return new UserAddressesVO(deliveryAddressBuilder.build(),
                                   CollectionUtils.map(userAddressesDTO.getAddresses(), AddressVO::buildFromNewDto),
                                   Lists.newArrayList(userAddressesDTO.getLinks()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<AddressVO> getAddresses() {
        return addresses;
    }

    public ValidatedAddressVO getDeliveryAddress() {
        return deliveryAddress;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Flag 0 passes no write flags down to the delivery address's own writeToParcel.
        dest.writeParcelable(deliveryAddress, 0);
        dest.writeTypedList(addresses);
        dest.writeTypedList(links);
    }

    public static final Creator<UserAddressesVO> CREATOR = new Creator<UserAddressesVO>() {
        @Override
        public UserAddressesVO createFromParcel(final Parcel in) {
            return new UserAddressesVO(in);
        }

        @Override
        public UserAddressesVO[] newArray(final int size) {
            return new UserAddressesVO[size];
        }
    };

    public static final class Builder {
        private ValidatedAddressVO deliveryAddresses;
        private List<AddressVO> addresses;
        private List<HypermediaLink> links;

        public Builder() {
        }

        /**
         * Copies references, not contents: the new Builder, and anything it builds, shares the
         * original's address and link lists, so a change to either list shows through both
         * instances.
         */
        public Builder(final UserAddressesVO original) {
            this.deliveryAddresses = original.deliveryAddress;
            this.addresses = original.addresses;
            this.links = original.links;
        }

        /**
         * Static factory equal to the no-argument constructor.
         */
        public static Builder anUserAddressVO() {
            return new Builder();
        }

        public Builder addresses(final List<AddressVO> addresses) {
            this.addresses = addresses;
            return this;
        }

        public UserAddressesVO build() {
            return new UserAddressesVO(this);
        }

        public Builder deliveryAddresses(final ValidatedAddressVO deliveryAddresses) {
            this.deliveryAddresses = deliveryAddresses;
            return this;
        }

        public Builder links(final List<HypermediaLink> links) {
            this.links = links;
            return this;
        }
    }
}
