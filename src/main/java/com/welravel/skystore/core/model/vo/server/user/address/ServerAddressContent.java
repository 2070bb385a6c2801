/*
 * Groups an address reply: one validated delivery address, a list of postcode-lookup candidates
 * and hypermedia links. The no-argument constructor leaves all three fields null.
 */
package com.welravel.skystore.core.model.vo.server.user.address;

import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

public class ServerAddressContent {
    private ServerValidatedAddress deliveryAddress;
    private List<ServerPostcodeLookupAddress> addresses;
    private List<HypermediaLink> links;

    public ServerAddressContent() {}

    public ServerAddressContent(ServerValidatedAddress deliveryAddress,
                                List<ServerPostcodeLookupAddress> addresses,
                                List<HypermediaLink> links) {
        this.deliveryAddress = deliveryAddress;
        this.addresses = addresses;
        this.links = links;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes reach this object.
     */
    public List<ServerPostcodeLookupAddress> getAddresses() {
        return addresses;
    }

    public ServerValidatedAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }
}
