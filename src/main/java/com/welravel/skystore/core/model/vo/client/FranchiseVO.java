/*
 * Extends an AssetDetailContentDto and exposes its content as ProgrammeDetailsWrapperVO objects:
 * one for the franchise itself and one for each included asset. Each is converted on first request
 * and cached. convert() builds instances by writing the DTO as JSON under the superclass type and
 * reading it back as this type. Parcel creation also delegates to the superclass. The cached
 * fields and selfHref are @JsonIgnore and are not parcelled, so they do not survive either round
 * trip.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.models.catalog.AssetDetailContentDto;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

@Deprecated
public class FranchiseVO extends AssetDetailContentDto implements Parcelable {

    @JsonIgnore
    private List<ProgrammeDetailsWrapperVO> catalogItems;
    @JsonIgnore
    private ProgrammeDetailsWrapperVO franchise;
    @JsonIgnore
    private String selfHref;

    @JsonCreator
    private FranchiseVO() {
    }

    public FranchiseVO(Parcel in) {
        super(in);
    }

    public static final Creator<FranchiseVO> CREATOR = new Creator<FranchiseVO>() {
        @Override
        public FranchiseVO createFromParcel(Parcel in) {
            return new FranchiseVO(in);
        }

        @Override
        public FranchiseVO[] newArray(int size) {
            return new FranchiseVO[size];
        }
    };

    /**
     * A Jackson or IO failure prints its stack trace and ends in an IllegalStateException, so a
     * failed conversion never yields a half-filled object.
     */
    public static FranchiseVO convert(final AssetDetailContentDto in) {
        try {
            ObjectMapper mapper = ObjectMapperModule.objectMapper();
            String v1String = mapper.writerFor(FranchiseVO.class.getSuperclass()).writeValueAsString(in);
            return mapper.readerFor(FranchiseVO.class).readValue(v1String);
        } catch (JsonProcessingException pe) {
            pe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        throw new IllegalStateException(StringLookup.get(906) + " could not convert from " + FranchiseVO.class.getSuperclass().getSimpleName());
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @JsonIgnore
    public List<ProgrammeDetailsWrapperVO> getCatalogItems() {
        // Built once, in the order of getContent().getIncludedAssets(). Later calls return this
        // same mutable list, so edits made by callers persist.
        if (catalogItems == null) {
            catalogItems = new ArrayList<>();
            for (AssetDetailModel assetDetailModel : getContent().getIncludedAssets()) {
                catalogItems.add(ProgrammeDetailsWrapperVO.convert(assetDetailModel));
            }
        }
        return catalogItems;
    }

    @JsonIgnore
    public ProgrammeDetailsWrapperVO getFranchise() {
        if (franchise == null) {
            // Converts the whole content into one wrapper, separate from the per-asset wrappers in
            // getCatalogItems.
            franchise = ProgrammeDetailsWrapperVO.convert(getContent());
        }
        return franchise;
    }

    @JsonIgnore
    public String getSelfHref() {
        return selfHref;
    }

    @JsonIgnore
    @Deprecated
    public void setSelfHref(String selfHref) {
        this.selfHref = selfHref;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
