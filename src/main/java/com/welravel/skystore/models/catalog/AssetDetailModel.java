package com.welravel.skystore.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.ModelBase;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.models.user.video.VideoItemModel;
import com.welravel.skystore.models.user.video.VideoOptionsModel;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

/** Data transfer object that describes an asset. */
public class AssetDetailModel extends ModelBase implements Parcelable {

    @JsonProperty
    private String lastUpdateDate;
    protected String title;
    private String slug;
    /**
     * Numeric fields missing from the JSON stay 0.
     */
    private int year;
    @JsonProperty
    protected String assetType;
    @JsonProperty
    private String catalogSection;
    private String availableInCatalogSince;
    protected String stickerTitle;
    protected String stickerClass;
    private String shortSynopsis;
    private String mediumSynopsis;
    private int duration;
    private List<OfferModel> offers;
    private int number;
    private int seasonNumber;
    private List<AssetDetailModel> includedAssets;
    private List<AssetDetailModel> includedIn;
    private String synopsis;
    private String guidanceText;
    private List<PersonModel> actors;
    private List<PersonModel> directors;
    private List<RatingModel> ratings;
    private List<Country> countries;
    private List<GenreModel> genres;
    private VideoOptionsModel trailers;
    @JsonProperty
    private String priceNarrative;
    @JsonProperty
    private String shortPriceNarrative;
    @JsonProperty
    private String mediumPriceNarrative;

    protected AssetDetailModel() {
    }

    /**
     * Reads must follow exactly the order and types used in writeToParcel. Adding a field means
     * adding it at the same position in both methods.
     */
    protected AssetDetailModel(Parcel in) {
        super(in);
        lastUpdateDate = in.readString();
        title = in.readString();
        slug = in.readString();
        year = in.readInt();
        assetType = in.readString();
        catalogSection = in.readString();
        availableInCatalogSince = in.readString();
        stickerTitle = in.readString();
        stickerClass = in.readString();
        shortSynopsis = in.readString();
        mediumSynopsis = in.readString();
        duration = in.readInt();
        offers = in.createTypedArrayList(OfferModel.CREATOR);
        number = in.readInt();
        seasonNumber = in.readInt();
        // Nested assets use this class's own CREATOR, so each included asset carries its own
        // included lists in the same layout.
        includedAssets = in.createTypedArrayList(CREATOR);
        includedIn = in.createTypedArrayList(CREATOR);
        synopsis = in.readString();
        guidanceText = in.readString();
        actors = in.createTypedArrayList(PersonModel.CREATOR);
        directors = in.createTypedArrayList(PersonModel.CREATOR);
        ratings = in.createTypedArrayList(RatingModel.CREATOR);
        countries = in.createTypedArrayList(Country.CREATOR);
        genres = in.createTypedArrayList(GenreModel.CREATOR);
        // trailers may be null, and a null parcelable reads back as null.
        trailers = in.readParcelable(VideoOptionsModel.class.getClassLoader());
        priceNarrative = in.readString();
        shortPriceNarrative = in.readString();
        mediumPriceNarrative = in.readString();
    }

    /**
     * This returns null for null or empty JSON and for any parse failure. The exception is only
     * printed.
     */
    public static AssetDetailModel fromJson(ObjectMapper mapper, String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return mapper.readerFor(AssetDetailModel.class).readValue(json);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * This returns null for a null model or when serialization fails.
     */
    public static String toJson(ObjectMapper mapper, AssetDetailModel model) {
        if (model != null) {
            try {
                return mapper.writer().writeValueAsString(model);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(lastUpdateDate);
        dest.writeString(title);
        dest.writeString(slug);
        dest.writeInt(year);
        dest.writeString(assetType);
        dest.writeString(catalogSection);
        dest.writeString(availableInCatalogSince);
        dest.writeString(stickerTitle);
        dest.writeString(stickerClass);
        dest.writeString(shortSynopsis);
        dest.writeString(mediumSynopsis);
        dest.writeInt(duration);
        dest.writeTypedList(offers);
        dest.writeInt(number);
        dest.writeInt(seasonNumber);
        dest.writeTypedList(includedAssets);
        dest.writeTypedList(includedIn);
        dest.writeString(synopsis);
        dest.writeString(guidanceText);
        dest.writeTypedList(actors);
        dest.writeTypedList(directors);
        dest.writeTypedList(ratings);
        dest.writeTypedList(countries);
        dest.writeTypedList(genres);
        dest.writeParcelable(trailers, flags);
        dest.writeString(priceNarrative);
        dest.writeString(shortPriceNarrative);
        dest.writeString(mediumPriceNarrative);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AssetDetailModel> CREATOR = new Creator<AssetDetailModel>() {
        @Override
        public AssetDetailModel createFromParcel(Parcel in) {
            return new AssetDetailModel(in);
        }

        @Override
        public AssetDetailModel[] newArray(int size) {
            return new AssetDetailModel[size];
        }
    };

    /**
     * Get the value of actors.
     *
     * @return the value of actors
     */
    public List<PersonModel> getActors() {
        // The list getters never return null. A missing list comes back as an empty immutable
        // list.
        return SanitizationUtils.sanitizeList(actors);
    }

    /* Retrieve this asset's hypermedia link to obtain further details.*/
    @JsonIgnore
    public Optional<HypermediaLink> getAssetLink() {
        return HypermediaLink.findWithRelType(getLinks(), RelType.Asset);
    }

    /**
     * Get the asset type of the asset; if absent the value's not recognised.
     */
    @JsonIgnore
    public Optional<AssetType> getAssetType() {
        try {
            // valueOf needs the exact constant name, so "programme" gives absent here rather than
            // Unknown. A null assetType throws NullPointerException, which is also turned into
            // absent.
            return Optional.of(AssetType.valueOf(assetType));
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
            return Optional.absent();
        }
    }

    /**
     * Get the value of availableInCatalogSince.
     *
     * @return the value of availableInCatalogSince
     */
    public String getAvailableInCatalogSince() {
        // The string getters replace null with the SanitizationUtils fallback. getStickerClass is
        // the exception and may return null.
        return SanitizationUtils.sanitizeString(availableInCatalogSince);
    }

    public Optional<HypermediaLink> getBackgroundImageLink() {
        return HypermediaLink.findWithRelType(getLinks(), RelType.BackgroundImage);
    }

    /**
     * Get the catalog section type of the asset; if absent the value's not recognised.
     */
    @JsonIgnore
    public Optional<CatalogSectionType> getCatalogSection() {
        try {
            // As with asset type, the match is exact and case-sensitive, and null or an unmatched
            // value gives absent.
            return Optional.of(CatalogSectionType.valueOf(catalogSection));
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
            return Optional.absent();
        }
    }

    /**
     * Get the value of countries.
     *
     * @return the value of countries
     */
    public List<Country> getCountries() {
        return SanitizationUtils.sanitizeList(countries);
    }

    /**
     * Get the value of directors.
     *
     * @return the value of directors
     */
    public List<PersonModel> getDirectors() {
        return SanitizationUtils.sanitizeList(directors);
    }

    /**
     * Get the value of duration.
     *
     * @return the value of duration
     */
    public int getDuration() {
        return duration;
    }

    /*Retrieve this asset's entitlement link.*/
    public Optional<HypermediaLink> getEntitlementLink() {
        return HypermediaLink.findWithRelType(getLinks(), RelType.Entitlement);
    }

    @JsonIgnore
    public Optional<HypermediaLink> getFavoriteLink() {
        // The constant is named in lowercase, and it is matched like any other rel type.
        return HypermediaLink.findWithRelType(getLinks(), RelType.favorite);
    }

    /**
     * Get the value of genres.
     *
     * @return the value of genres
     */
    public List<GenreModel> getGenres() {
        return SanitizationUtils.sanitizeList(genres);
    }

    /**
     * Get the value of guidance.
     *
     * @return the value of guidance
     */
    public String getGuidanceText() {
        return SanitizationUtils.sanitizeString(guidanceText);
    }

    /**
     * Get the value of image link.
     */
    @JsonIgnore
    public Optional<HypermediaLink> getImageLink() {
        return HypermediaLink.findWithRelType(getLinks(), RelType.Image);
    }

    /**
     * Get the value of includedAssets.
     *
     * @return the value of includedAssets
     */
    public List<AssetDetailModel> getIncludedAssets() {
        return SanitizationUtils.sanitizeList(includedAssets);
    }

    /**
     * Get the value of includedIn.
     *
     * @return the value of includedIn
     */
    public List<AssetDetailModel> getIncludedIn() {
        return SanitizationUtils.sanitizeList(includedIn);
    }

    /* Date the asset was last updated. */
    @JsonIgnore
    public Optional<String> getLastUpdateDate() {
        return Optional.fromNullable(lastUpdateDate);
    }

    /**
     * Get the value of the long price narrative.
     */
    @JsonIgnore
    public Optional<String> getLongPriceNarrative() {
        // The long narrative is the same value as priceNarrative.
        return getPriceNarrative();
    }

    /**
     * Get the value of the medium price narrative.
     */
    @JsonIgnore
    public Optional<String> getMediumPriceNarrative() {
        // An empty string is treated as absent, the same as null.
        return Optional.fromNullable(Strings.isNullOrEmpty(mediumPriceNarrative) ? null : mediumPriceNarrative);
    }

    /**
     * Get the value of mediumSynopsis.
     *
     * @return the value of mediumSynopsis
     */
    public String getMediumSynopsis() {
        return SanitizationUtils.sanitizeString(mediumSynopsis);
    }

    /**
     * Get the value of number.
     *
     * @return the value of number
     */
    public int getNumber() {
        return number;
    }

    public List<OfferModel> getOffers() {
        return SanitizationUtils.sanitizeList(offers);
    }

    /**
     * Get the value of the price narrative.
     */
    @JsonIgnore
    public Optional<String> getPriceNarrative() {
        // Null and empty both give absent, so callers never see an empty narrative.
        return Optional.fromNullable(Strings.isNullOrEmpty(priceNarrative) ? null : priceNarrative);
    }

    /**
     * Get the value of ratings.
     *
     * @return the value of ratings
     */
    public List<RatingModel> getRatings() {
        return SanitizationUtils.sanitizeList(ratings);
    }

    /**
     * Season Number of the programme.
     *
     * @return the value of seasonNumber
     */
    public int getSeasonNumber() {
        return seasonNumber;
    }

    /* Retrieve the 'Self' link that references this asset. */
    @JsonIgnore
    public Optional<HypermediaLink> getSelfLink() {
        return HypermediaLink.findWithRelType(getLinks(), RelType.Self);
    }

    /**
     * Get the value of the short price narrative.
     */
    @JsonIgnore
    public Optional<String> getShortPriceNarrative() {
        return Optional.fromNullable(Strings.isNullOrEmpty(shortPriceNarrative) ? null : shortPriceNarrative);
    }

    /**
     * Get the value of shortSynopsis.
     *
     * @return the value of shortSynopsis
     */
    public String getShortSynopsis() {
        return SanitizationUtils.sanitizeString(shortSynopsis);
    }

    public String getSlug() {
        return SanitizationUtils.sanitizeString(slug);
    }

    /**
     * Get the value of stickerClass.
     *
     * @return the value of stickerClass
     */
    public String getStickerClass() {
        // This is returned raw and may be null, unlike the other string getters.
        return stickerClass;
    }

    /**
     * Get the value of stickerTitle.
     *
     * @return the value of stickerTitle
     */
    public String getStickerTitle() {
        return SanitizationUtils.sanitizeString(stickerTitle);
    }

    /**
     * Get the value of synopsis.
     *
     * @return the value of synopsis
     */
    public String getSynopsis() {
        return SanitizationUtils.sanitizeString(synopsis);
    }

    /**
     * Get the value of title.
     *
     * @return the value of title
     */
    public String getTitle() {
        return SanitizationUtils.sanitizeString(title);
    }

    /* Retrieve the link to this asset's trailers. */
    @JsonIgnore
    public Optional<HypermediaLink> getTrailerLink() {
        return HypermediaLink.findWithRelType(getLinks(), RelType.Trailer);
    }

    /**
     * Get the value of trailers.
     *
     * @return the value of trailers
     */
    public Optional<VideoOptionsModel> getTrailers() {
        return Optional.fromNullable(trailers);
    }

    /**
     * A hypermedia link relation pointing to the user options for this particular asset.
     */
    public Optional<HypermediaLink> getUserOptionsLink() {
        return HypermediaLink.findWithRelType(getLinks(), RelType.UserOptions);
    }

    /**
     * Get the value of year.
     *
     * @return the value of year
     */
    public int getYear() {
        return year;
    }

    @JsonIgnore
    public boolean hasIncludedAssets() {
        // This is false both when includedAssets is null and when it is empty.
        return !getIncludedAssets().isEmpty();
    }

    @JsonIgnore
    public boolean hasTrailers() {
        Optional<VideoOptionsModel> trailers = getTrailers();
        if (trailers.isPresent()) {
            VideoOptionsModel model = trailers.get();
            if (model != null) {
                List<VideoItemModel> videos = model.getVideos();
                // This is true only when at least one trailer video is present. A null video list
                // counts as none.
                return videos != null && videos.size() > 0;
            }
        }
        return false;
    }
}
