/*
 * Adds display accessors on top of AssetDetailModel: cast, duration and year as strings, guidance
 * text, the EST and TVOD offers, and an HD check. convert builds an instance from any
 * AssetDetailModel by writing it to JSON as the base type and reading that JSON back as this
 * class, so only base-type properties carry over. Parcelling is handed entirely to the base class.
 * The derived getters are marked @JsonIgnore so they stay out of that JSON round trip.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.models.ListHelper;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.catalog.OfferType;
import com.welravel.skystore.models.catalog.PersonModel;
import com.welravel.skystore.models.user.video.VideoDefinition;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import java8.util.stream.StreamSupport;

import lua.StringLookup;

@Deprecated
public class ProgrammeDetailsMetadataVO extends AssetDetailModel implements Parcelable {

  @JsonCreator
  private ProgrammeDetailsMetadataVO() {

  }

  /**
   * All Parcel reading happens in AssetDetailModel, so the Parcel must have been written by the
   * matching super.writeToParcel.
   */
  public ProgrammeDetailsMetadataVO(Parcel in) {
    super(in);
  }

  /**
   * Both catch blocks print the stack trace and fall through to the IllegalStateException below,
   * so callers get an exception rather than a null result. The message joins a looked-up prefix
   * with the base class's simple name.
   */
  public static ProgrammeDetailsMetadataVO convert(AssetDetailModel assetDetail) {
    String serialised = null;
    try {
      ObjectMapper mapper = ObjectMapperModule.objectMapper();
      // Using the superclass as the root type limits the JSON to AssetDetailModel's properties,
      // even when assetDetail is itself a subclass instance.
      serialised = mapper.writerFor(ProgrammeDetailsMetadataVO.class.getSuperclass()).writeValueAsString(assetDetail);
      return mapper.readerFor(ProgrammeDetailsMetadataVO.class).readValue(serialised);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    throw new IllegalStateException(StringLookup.lookup(0x2a9) + " could not convert from " + ProgrammeDetailsMetadataVO.class.getSuperclass().getSimpleName());
  }

  @Override
  public int describeContents() {
    return super.describeContents();
  }

  @JsonIgnore
  public List<PersonModel> getCast() {
    return super.getActors();
  }

  @JsonIgnore
  public String getDurationAsString() {
    return String.valueOf(super.getDuration());
  }

  @JsonIgnore
  public String getGuidance() {
    return super.getGuidanceText();
  }

  @JsonIgnore
  public OfferModel getOfferEST() {
    // Hands the choice to ListHelper.find with a predicate that matches OfferType.EST;
    // getOfferTVOD differs only in the type it matches.
    return ListHelper.find(getOffers(), offer -> offer.getType().equals(OfferType.EST));
  }

  @JsonIgnore
  public OfferModel getOfferTVOD() {
    return ListHelper.find(getOffers(), offer -> offer.getType().equals(OfferType.TVOD));
  }

  @JsonIgnore
  public String getYearString() {
    return String.valueOf(super.getYear());
  }

  @JsonIgnore
  public boolean isAvailableInHD() {
    // True as soon as any offer lists VideoDefinition.HD; an empty offer list gives false.
    return StreamSupport.stream(getOffers()).filter(offer -> offer.containsDefinition(VideoDefinition.HD)).findAny().isPresent();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  public static final Creator<ProgrammeDetailsMetadataVO> CREATOR = new Creator<ProgrammeDetailsMetadataVO>() {
    @Override
    public ProgrammeDetailsMetadataVO createFromParcel(Parcel in) {
      return new ProgrammeDetailsMetadataVO(in);
    }

    @Override
    public ProgrammeDetailsMetadataVO[] newArray(int size) {
      return new ProgrammeDetailsMetadataVO[size];
    }
  };
}
