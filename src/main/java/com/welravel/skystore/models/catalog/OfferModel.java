/*
 * Describes one purchasable offer for an asset: price and VAT as strings, currency, price
 * narratives, offer type, video definitions, optional physical fulfilment and availability. Raw
 * fields are exposed either through SanitizationUtils or as Optional values that treat null and
 * empty strings alike as absent. Parcel reading and writing share one long fixed field order after
 * the ModelBase fields, mixing strings, Serializable values and nested Parcelables. Two offers are
 * equal when their ids match, whatever their prices or other fields.
 */
package com.welravel.skystore.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welravel.skystore.models.ModelBase;
import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.models.user.video.Options;
import com.welravel.skystore.models.user.video.VideoDefinition;
import com.welravel.skystore.models.user.video.VideoItemModel;
import com.welravel.skystore.models.user.video.VideoOptionsModel;
import com.welravel.skystore.support.arrow.collections.Iterables;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class OfferModel extends ModelBase implements Parcelable {
    @JsonProperty("price")
    private String price;

    @JsonProperty("vat")
    private String vat;

    private String currency;

    private String currencySymbol;

    @JsonProperty
    private String previousPrice;

    @JsonProperty
    private String shortPriceNarrative;
    
    @JsonProperty
    private String mediumPriceNarrative;
    
    @JsonProperty
    private String priceNarrative;
    
    private String description;

    private String expiryDate;
    
    private OfferType type;

    private String assetId;
    
    private String languageCode;
    
    private VideoOptionsModel videoOptions;
    
    private Options options;
    
    /**
     * The explicit name keeps the JSON key isPreferred on this field; the boolean getter
     * isPreferred() would otherwise be taken by Jackson as a property named preferred.
     */
    @JsonProperty("isPreferred")
    private boolean isPreferred;
    
    @JsonProperty
    private String title;
    
    private String releaseDate;
    
    @JsonProperty
    private PhysicalFulfilment physicalFulfilment;

    private Availability availability;

    protected OfferModel() {
        super();
    }

    /**
     * Each read must line up with the write at the same position in writeToParcel; a new field has
     * to be inserted at the same place in both.
     */
    protected OfferModel(Parcel in) {
        super(in);
        assetId = in.readString();
        price = in.readString();
        vat = in.readString();
        currency = in.readString();
        currencySymbol = in.readString();
        previousPrice = in.readString();
        shortPriceNarrative = in.readString();
        mediumPriceNarrative = in.readString();
        priceNarrative = in.readString();
        description = in.readString();
        expiryDate = in.readString();
        // Type and availability travel as Serializable objects, so a null value is written as null
        // and reads back as null.
        type = (OfferType) in.readSerializable();
        languageCode = in.readString();
        videoOptions = in.readParcelable(VideoOptionsModel.class.getClassLoader());
        options = in.readParcelable(Options.class.getClassLoader());
        title = in.readString();
        isPreferred = in.readByte() != 0;
        releaseDate = in.readString();
        physicalFulfilment = in.readParcelable(PhysicalFulfilment.CREATOR.getClass().getClassLoader());
        availability = (Availability) in.readSerializable();
    }

    public static final Parcelable.Creator<OfferModel> CREATOR = new Parcelable.Creator<OfferModel>() {
        @Override
        public OfferModel createFromParcel(Parcel in) {
            return new OfferModel(in);
        }

        @Override
        public OfferModel[] newArray(int size) {
            return new OfferModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(assetId);
        dest.writeString(price);
        dest.writeString(vat);
        dest.writeString(currency);
        dest.writeString(currencySymbol);
        dest.writeString(previousPrice);
        dest.writeString(shortPriceNarrative);
        dest.writeString(mediumPriceNarrative);
        dest.writeString(priceNarrative);
        dest.writeString(description);
        dest.writeString(expiryDate);
        dest.writeSerializable(type);
        dest.writeString(languageCode);
        dest.writeParcelable(videoOptions, flags);
        dest.writeParcelable(options, flags);
        dest.writeString(title);
        dest.writeByte((byte) (isPreferred ? 1 : 0));
        dest.writeString(releaseDate);
        dest.writeParcelable(physicalFulfilment, flags);
        dest.writeSerializable(availability);
    }

    /**
     * Only getId() is compared, through TextUtils.equals, so two offers with null ids are equal
     * and differing prices or types do not matter.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance never equals a plain OfferModel, even
        // with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final OfferModel that = (OfferModel) o;

        return TextUtils.equals(getId(), that.getId());
    }

    public String getAssetId()
    {
        return SanitizationUtils.sanitizeString(assetId);
    }

    public Availability getAvailability() {
        return availability;
    }

    public String getCurrency()
    {
        return SanitizationUtils.sanitizeString(currency);
    }

    public String getCurrencySymbol()
    {
        return SanitizationUtils.sanitizeString(currencySymbol);
    }

    /**
     * Returns desiredDefinition only when the offer lists it, otherwise SD. The video items are
     * searched first; if none matches and the options carry a definitions list, that list decides
     * alone. Example: desired HD, video items holding only SD, options listing HD gives HD; with
     * that options list absent it gives SD. With no videoOptions at all the answer is SD without
     * searching.
     */
    @JsonIgnore
    public VideoDefinition getDefinition(final VideoDefinition desiredDefinition) {
        if (videoOptions == null) {
            return VideoDefinition.SD;
        }
        final Optional<VideoItemModel> definition = Iterables.tryFind(videoOptions.getVideos(), model -> model.getDefinition() == desiredDefinition);

        if (!definition.isPresent() && videoOptions.getOptions() != null && videoOptions.getOptions().getVideosDefinitions() != null) {
            final Optional<VideoDefinition> additionalDefinitions = Iterables.tryFind(videoOptions.getOptions().getVideosDefinitions(), definitionValue -> definitionValue == desiredDefinition);
            return additionalDefinitions.isPresent() ? additionalDefinitions.get() : VideoDefinition.SD;
        }

        return definition.isPresent() ? definition.get().getDefinition() : VideoDefinition.SD;
    }

    public String getDescription()
    {
        return SanitizationUtils.sanitizeString(description);
    }

    public String getExpiryDate()
    {
        return SanitizationUtils.sanitizeString(expiryDate);
    }

    public String getLanguageCode()
    {
        return SanitizationUtils.sanitizeString(languageCode);
    }

    /**
     * The long narrative is the priceNarrative field, so this returns exactly what
     * getPriceNarrative returns.
     */
    @JsonIgnore
    public Optional<String> getLongPriceNarrative()
    {
        return getPriceNarrative();
    }

    @JsonIgnore
    public Optional<String> getMediumPriceNarrative()
    {
        // An empty string becomes absent just like null, so callers only need isPresent.
        return Optional.fromNullable(Strings.isNullOrEmpty(mediumPriceNarrative) ? null : mediumPriceNarrative);
    }

    public Options getOptions()
    {
        return options;
    }

    @JsonIgnore
    public Optional<PhysicalFulfilment> getPhysicalFulfilment() {
        return Optional.fromNullable(physicalFulfilment);
    }

    @JsonIgnore
    public Optional<String> getPreviousPrice() {
        return Optional.fromNullable(Strings.isNullOrEmpty(previousPrice) ? null : previousPrice);
    }

    /**
     * Parses the raw price: a null price throws NullPointerException and non-numeric text throws
     * NumberFormatException, so callers guard first, as isFree does.
     */
    @JsonIgnore
    public BigDecimal getPriceAsBigDecimal()
    {
        return new BigDecimal(price);
    }

    @JsonIgnore
    public String getPriceAsString()
    {
        return SanitizationUtils.sanitizeString(price);
    }

    @JsonIgnore
    public Optional<String> getPriceNarrative() {
        return Optional.fromNullable(Strings.isNullOrEmpty(priceNarrative) ? null : priceNarrative);
    }

    public String getReleaseDate()
    {
        return SanitizationUtils.sanitizeString(releaseDate);
    }

    @JsonIgnore
    public Optional<String> getShortPriceNarrative() {
        return Optional.fromNullable(Strings.isNullOrEmpty(shortPriceNarrative) ? null : shortPriceNarrative);
    }

    @JsonIgnore
    public Optional<String> getTitle()
    {
        return Optional.fromNullable(Strings.isNullOrEmpty(title) ? null : title);
    }

    public OfferType getType()
    {
        return type;
    }

    @JsonIgnore
    public String getVatAsString()
    {
        return SanitizationUtils.sanitizeString(vat);
    }

    public VideoOptionsModel getVideoOptions()
    {
        return videoOptions;
    }

    @JsonIgnore
    public boolean hasPhysicalFulfilment() {
        return getPhysicalFulfilment().isPresent();
    }

    /**
     * True only when a physical fulfilment exists and is not yet available for delivery; checking
     * hasPhysicalFulfilment first keeps the field access off a null.
     */
    @JsonIgnore
    public boolean isEarlyDigitalRelease()
    {
       return hasPhysicalFulfilment() && !physicalFulfilment.isAvailableForDelivery();
    }

    /**
     * compareTo ignores scale, so "0", "0.0" and "0.00" all count as free, where BigDecimal.equals
     * would not match "0.00" to ZERO. A null or empty price is not free and never reaches the
     * parse.
     */
    @JsonIgnore
    public boolean isFree()
    {
        return !TextUtils.isEmpty(price) && BigDecimal.ZERO.compareTo(getPriceAsBigDecimal()) == 0;
    }

    @JsonIgnore
    public boolean isPreferred()
    {
        return isPreferred;
    }

    /**
     * The offer's own options take priority: if they hold a definitions list, only that list is
     * searched, and the list inside videoOptions is used only when the first is missing. Video
     * items are not checked here, unlike getDefinition. Example: options listing only SD and
     * videoOptions listing HD, asking for HD gives false.
     */
    public boolean containsDefinition(final VideoDefinition definition) {
        if (options != null && options.getVideosDefinitions() != null) {
            return Iterables.tryFind(options.getVideosDefinitions(), definitionValue -> definitionValue == definition).isPresent();
        } else if (videoOptions != null && videoOptions.getOptions() != null && videoOptions.getOptions().getVideosDefinitions() != null) {
            return Iterables.tryFind(videoOptions.getOptions().getVideosDefinitions(), definitionValue -> definitionValue == definition).isPresent();
        }

        return false;
    }
}
