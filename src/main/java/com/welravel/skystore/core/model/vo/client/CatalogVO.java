/*
 * Wraps EntitlementAssetsDto as a Parcelable whose getters lazily build, then cache, a list of
 * CatalogItemVO from its content and a list of MenuItemVO from its meta index. convert creates an
 * instance by the same JSON round trip CatalogItemVO uses, throwing IllegalStateException on
 * failure. Parcel handling delegates to the superclass, so both cached lists are rebuilt after a
 * parcel trip.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.IndexEntry;
import com.welravel.skystore.models.user.entitlement.EntitlementAsset;
import com.welravel.skystore.models.user.entitlement.EntitlementAssetsDto;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lua.StringLookup;

@Deprecated
public class CatalogVO extends EntitlementAssetsDto implements Parcelable {
    public static final Creator<CatalogVO> CREATOR = new Creator<CatalogVO>() {
        @Override
        public CatalogVO createFromParcel(Parcel parcel) {
            return new CatalogVO(parcel);
        }

        @Override
        public CatalogVO[] newArray(int size) {
            return new CatalogVO[size];
        }
    };

    /**
     * Cache for getCatalogItems; ignored by Jackson so the round trip in convert leaves it null.
     */
    @JsonIgnore
    private List<CatalogItemVO> catalogItems;
    /**
     * Cache for getSubMenuItems; null means not built yet.
     */
    private List<MenuItemVO> submenuItems = null;

    @SuppressWarnings("unused")
    @JsonCreator
    private CatalogVO() {
    }


    /**
     * Restores only superclass state; both caches start null and refill on the next getter call.
     */
    public CatalogVO(Parcel parcel) {
        super(parcel);
    }

    public static CatalogVO convert(EntitlementAssetsDto entitlementAssetsDto) {
        try {
            ObjectMapper objectMapper = ObjectMapperModule.objectMapper();
            // Serialises as the superclass and reads back as this subclass
            String entitlementAssetsString = objectMapper.writerFor(CatalogVO.class.getSuperclass()).writeValueAsString(entitlementAssetsDto);
            return objectMapper.readerFor(CatalogVO.class).readValue(entitlementAssetsString);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a failure has been printed; callers never get null from convert.
        throw new IllegalStateException(StringLookup.get(746) + " could not convert from " +
                CatalogVO.class.getSuperclass().getSimpleName());
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @JsonIgnore
    public List<CatalogItemVO> getCatalogItems() {
        // Built once, so later calls return the same list even if the content changes afterwards.
        if (catalogItems == null) {
            catalogItems = new ArrayList<>();
            // Null content yields a cached empty ArrayList; each asset costs one JSON round trip
            // in CatalogItemVO.convert.
            if (getContent() != null) {
                for (EntitlementAsset entitlementAsset : getContent().getEntitlementsAssets()) {
                    catalogItems.add(CatalogItemVO.convert(entitlementAsset));
                }
            }
        }
        return catalogItems;
    }

    @JsonIgnore
    public List<MenuItemVO> getSubMenuItems() {
        if (submenuItems == null) {
            List<IndexEntry> indices = getMeta().getIndex();
            // An empty index caches the immutable empty list; otherwise each entry becomes one
            // menu item labelled from the entry and linked through its link whose rel type is
            // Catalog.
            if (!indices.isEmpty()) {
                submenuItems = new ArrayList<>(indices.size());
                for (IndexEntry index : indices) {
                    Optional<HypermediaLink> linkOptional = HypermediaLink.findWithRelType(index.getLinks(),RelType.Catalog);
                    submenuItems.add(MenuItemVO.Builder.aMenuItemVO()
                            .label(index.getLabel())
                            .linksFromServer(linkOptional.get())
                            .build());
                }
            } else {
                submenuItems = Collections.emptyList();
            }
        }
        return submenuItems;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
