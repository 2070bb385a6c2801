/*
 * Wraps AssetDetailModel and lazily derives three views from it: a CoreAssetDataVO, a
 * ProgrammeDetailsMetadataVO, and a list of wrapped included assets. Each view is built on first
 * request and cached in a field, so later calls return the same object and do not reflect later
 * changes to the base data. The cache fields are not parcelled, so an instance restored from a
 * Parcel starts with them empty and rebuilds them on demand. convert uses the same JSON round trip
 * as ProgrammeDetailsMetadataVO.convert.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.module.model.ObjectMapperModule;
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
public class ProgrammeDetailsWrapperVO extends AssetDetailModel implements Parcelable, MetaDataProvider, ChildDataProvider {

  @JsonIgnore
  private CoreAssetDataVO coreData;
  @JsonIgnore
  private List<ProgrammeDetailsWrapperVO> includedAssetsVO;
  @JsonIgnore
  private ProgrammeDetailsMetadataVO metaData;

  @JsonCreator
  private ProgrammeDetailsWrapperVO() {
  }

  public ProgrammeDetailsWrapperVO(Parcel in) {
    super(in);
  }

  public static ProgrammeDetailsWrapperVO convert(AssetDetailModel assetDetail) {
    String serialised;
    try {
      ObjectMapper mapper = ObjectMapperModule.objectMapper();
      serialised = mapper.writerFor(ProgrammeDetailsWrapperVO.class.getSuperclass()).writeValueAsString(assetDetail);
      return mapper.readerFor(ProgrammeDetailsWrapperVO.class).readValue(serialised);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Reached only after one of the two catch blocks has printed its stack trace, so callers see
    // an IllegalStateException rather than null.
    throw new IllegalStateException(StringLookup.lookup(0x473) + " could not convert from " + ProgrammeDetailsWrapperVO.class.getSuperclass().getSimpleName());
  }

  @Override
  public int describeContents() {
    return super.describeContents();
  }

  @JsonIgnore
  public CoreAssetDataVO getCoreData() {
    // The assignment inside the conditional both fills the cache and returns it, so
    // CoreAssetDataVO.convert runs once per instance unless it returns null.
    return coreData == null ? coreData = CoreAssetDataVO.convert(this) : coreData;
  }

  @JsonIgnore
  public AssetDetailModel getFranchise() {
    // Returns the first includedIn entry, or null when the list is empty.
    // A first entry of another type throws ClassCastException.
    return !getIncludedIn().isEmpty() ? getIncludedIn().get(0) : null;
  }

  @Override
  @JsonIgnore
  public List<ProgrammeDetailsWrapperVO> getIncludedAssetsVO() {
    if (includedAssetsVO == null) {
      includedAssetsVO = new ArrayList<>();
      // Each included asset costs one full JSON serialise-and-parse through convert, so n included
      // assets mean n round trips, paid on the first call only.
      for (AssetDetailModel assetDetails : getIncludedAssets()) {
        includedAssetsVO.add(convert(assetDetails));
      }
    }
    return includedAssetsVO;
  }


  @Override
  @JsonIgnore
  public ProgrammeDetailsMetadataVO getMetaData() {
    // Same caching pattern as getCoreData: the metadata view is converted from this object once,
    // then reused.
    return metaData == null ? metaData = ProgrammeDetailsMetadataVO.convert(this) : metaData;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  public static final Creator<ProgrammeDetailsWrapperVO> CREATOR = new Creator<ProgrammeDetailsWrapperVO>() {
    @Override
    public ProgrammeDetailsWrapperVO createFromParcel(Parcel in) {
      return new ProgrammeDetailsWrapperVO(in);
    }

    @Override
    public ProgrammeDetailsWrapperVO[] newArray(int size) {
      return new ProgrammeDetailsWrapperVO[size];
    }
  };
}
