/*
 * Wraps a catalog asset-detail model with helpers that turn hypermedia links into endpoint strings
 * and fill absent optional values with defaults. convert turns a plain AssetDetailModel into this
 * type by writing it to JSON with the shared object mapper and reading the JSON back, which the
 * private Jackson constructor makes possible. Parcel reading and writing are left entirely to the
 * superclass, so both classes share one parcel layout.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import lua.StringLookup;

@Deprecated
public class CoreAssetDataVO extends AssetDetailModel implements Parcelable {

    /**
     * Parcel factory; each parcel is read by the superclass constructor, so it must have been
     * written by writeToParcel of this type or its parent.
     */
    public static final Creator<CoreAssetDataVO> CREATOR = new Creator<CoreAssetDataVO>() {
        @Override
        public CoreAssetDataVO createFromParcel(Parcel in) {
            return new CoreAssetDataVO(in);
        }

        @Override
        public CoreAssetDataVO[] newArray(int size) {
            return new CoreAssetDataVO[size];
        }
    };

    @JsonCreator
    private CoreAssetDataVO() {
        //needed by deserialisers
    }

    public CoreAssetDataVO(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    /**
     * Serialises with the superclass as the declared type and deserialises as this class, so only
     * the properties the parent exposes to Jackson carry over. Either exception is printed and
     * then falls through to the IllegalStateException below, so null is never returned.
     */
    public static CoreAssetDataVO convert(AssetDetailModel assetData) {
        try {
            ObjectMapper objectMapper = ObjectMapperModule.objectMapper();

            String json = objectMapper.writerFor(CoreAssetDataVO.class.getSuperclass())
                    .writeValueAsString(assetData);

            return objectMapper.readerFor(CoreAssetDataVO.class).readValue(json);

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The message is a looked-up string followed by the parent's simple name.
        String errorMessage = new StringBuilder(StringLookup.get(1240))
                .append(" could not convert from ")
                .append(CoreAssetDataVO.class.getSuperclass().getSimpleName()).toString();

        throw new IllegalStateException(errorMessage);
    }

    @JsonIgnore
    public String getAssetEndpoint() {
        // Returns the self link's href, or the href of HypermediaLink.EMPTY when there is no self
        // link.
        return getSelfLink().or(HypermediaLink.EMPTY).getHRef();
    }

    @JsonIgnore
    public String getTrailerEndpoint() {
        return getTrailerLink().or(HypermediaLink.EMPTY).getHRef();
    }

    @JsonIgnore
    public String getEntitlementEndpoint() {
        return getUserOptionsLink().or(HypermediaLink.EMPTY).getHRef();
    }

    @JsonIgnore
    public AssetType getAssetTypeVal() {
        // An absent asset type is reported as Programme.
        return super.getAssetType().or(AssetType.Programme);
    }

    @JsonIgnore
    public CatalogSectionType getCatalogSectionType() {
        // An absent catalog section is reported as Na.
        return super.getCatalogSection().or(CatalogSectionType.Na);
    }

    public String getSizedImageEndpoint(ImageUrlGenerator imageUrlGenerator, ConfigUI.PackshotType packshotSize) {
        // Picks the Image link from the inherited links list and lets the generator build a URL
        // for the requested packshot size.
        return imageUrlGenerator.getPackshotURL(HypermediaLink.findWithRelType(links, RelType.Image), packshotSize);
    }
}
