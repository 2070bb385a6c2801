/*
 * Static helpers for catalogue offers: predicates over offer lists, price and release-date text
 * built from localized templates, grouping of offers by type with a preferred pick, and
 * OfferLabels, which derives resource keys from an offer and resolves them. A static block reads
 * the price locale and pattern from app resources once; every price helper funnels through
 * getFormattedPrice(String, String), and every release-date helper ends in the six-argument
 * getReleaseDateText.
 */
package com.welravel.skystore.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.util.time.AndroidTimeFormatter;
import com.welravel.skystore.models.catalog.Availability;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.catalog.OfferType;
import com.welravel.skystore.models.catalog.PhysicalFulfilment;
import com.welravel.skystore.models.user.payment.Price;
import com.welravel.skystore.models.user.video.VideoDefinition;
import com.welravel.skystore.support.arrow.collections.Lists;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.CurrencyUtils;
import com.welravel.skystore.support.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import java8.util.stream.StreamSupport;

import lua.StringLookup;

public class OfferUtils {

    /**
     * Shared by every getFormattedDate call; built without a Locale, so month abbreviations follow
     * the default locale at class load.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d MMM yyyy");
    private static DecimalFormat priceDecimalFormat;

    static {
        final Context context = MainAppModule.mainAppContext();
        final Resources resources = context.getResources();
        String localCode = resources.getString(R.string.priceFormat_localeCode);
        Locale locale = new Locale(localCode);
        NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
        priceDecimalFormat = (DecimalFormat) numberFormat;

        String pricePattern = resources.getString(R.string.priceFormat_formatKey);
        priceDecimalFormat.applyPattern(pricePattern);
    }

    public static boolean containsAvailability(List<OfferModel> offers, Availability...availabilities) {
        List<Availability> filter = Arrays.asList(availabilities);
        // True when any offer's availability is among the given values; no values or no offers
        // give false.
        return StreamSupport.stream(offers).filter(offerModel -> filter.contains(offerModel.getAvailability())).findFirst().isPresent();
    }

    public static boolean containsDefinition(final VideoDefinition vd, List<OfferModel> offers) {
        return StreamSupport.stream(offers).filter(element -> element.containsDefinition(vd)).findFirst().isPresent();
    }

    public static boolean containsOnlyOffersOfType(final Availability matchAvailability, List<OfferModel> offers) {
        // Compares the count of matching offers with the list size, so an empty list returns true.
        return StreamSupport.stream(offers).filter(offerModel -> offerModel.getAvailability() == matchAvailability).count() == offers.size();
    }

    public static boolean containsOnlyOffersOfType(final OfferType offerType, List<OfferModel> offers) {
        // Same rule as the Availability overload, matched on offer type; an empty list is also
        // true.
        return StreamSupport.stream(offers).filter(offerModel -> offerModel.getType() == offerType).count() == offers.size();
    }

    public static boolean containsType(final OfferType offerType, List<OfferModel> offers) {
        return StreamSupport.stream(offers).filter(offerModel -> offerModel.getType() == offerType).findFirst().isPresent();
    }

    public static String getDigitalReleaseDateText(final AndroidTimeFormatter timeFormatter, final SkyResources skyResources,
                                                   int resId, final String availabilityDate, final String definitionsText) {
        // Passes a StringLookup value as the pre-order format text and definitionsText as the
        // definitions text.
        return getReleaseDateText(timeFormatter, skyResources, resId, availabilityDate, StringLookup.get(659), definitionsText);
    }

    public static String getFormattedDate(final AndroidTimeFormatter timeFormatter, final String date) {
        // Parses the raw date with the time formatter, then renders day, abbreviated month and
        // four-digit year.
        return DATE_FORMAT.format(timeFormatter.getDate(date));
    }

    public static String getFormattedPreviousPrice(final OfferModel offer) {
        // With no previous price the empty string is passed on, so the label still carries the
        // currency symbol with an empty price part.
        return getFormattedPrice(offer.getCurrencySymbol(), offer.getPreviousPrice().or(""));
    }

    public static String getFormattedPrice(final OfferModel offer) {
        return getFormattedPrice(offer.getCurrencySymbol(), offer.getPriceAsString());
    }

    public static String getFormattedPrice(final String currencySymbol, final String price) {
        String priceFormatted = "";
        // A null or empty price skips parsing and leaves the price part empty; otherwise
        // CurrencyUtils turns the text into a BigDecimal and the pattern from the static block
        // formats it.
        if(!Strings.isNullOrEmpty(price)) {
            BigDecimal bdPrice = CurrencyUtils.currencyFromString(price);
            priceFormatted = priceDecimalFormat.format(bdPrice);
        }
        // The application context's resources must be a SkyResources or this cast throws
        // ClassCastException; the priceFormat_label template then receives the symbol and
        // formatted number under their keys.
        final SkyResources resources = (SkyResources) MainAppModule.mainAppContext().getResources();
        return resources.getLocalizedString(R.string.priceFormat_label,
                SkyLocalization.arg(R.string.currencySymbolKey, currencySymbol),
                SkyLocalization.arg(R.string.priceKey, priceFormatted));
    }

    public static String getFormattedPriceWithNewStructure(final OfferModel offer, final Price price) {
        return getFormattedPrice(offer.getCurrencySymbol(), price.getTotalPrice());
    }

    public static OfferLabels getOfferLabels(final OfferModel offerModel, final SkyResources res) {
        return new OfferLabels(offerModel, res);
    }

    public static String getPreviousPrice(final OfferModel offer, final Price price) {
        return getFormattedPrice(offer.getCurrencySymbol(), price.getPreviousPrice());
    }

    public static String getReleaseDateText(final AndroidTimeFormatter timeFormatter, final SkyResources skyResources,
                                             int resId, final String availabilityDate) {
        // Defaults the pre-order format text to empty; the next overload also defaults the
        // definitions text to empty.
        return getReleaseDateText(timeFormatter, skyResources, resId, availabilityDate, "");
    }


    public static String getReleaseDateText(final AndroidTimeFormatter timeFormatter, final SkyResources skyResources,
                                                   int resId, final String availabilityDate, String preOrderFormatKey) {
        return getReleaseDateText(timeFormatter, skyResources, resId, availabilityDate, preOrderFormatKey, "");
    }

    public static String getReleaseDateText(final AndroidTimeFormatter timeFormatter, final SkyResources skyResources,
                                                   int resId, final String availabilityDate, String preOrderFormatKey, String preOrderDefinitionKey) {
        // Fills three placeholders in the resId template; a blank availabilityDate falls back to
        // the preOrderReleaseUnknown string instead of a formatted date.
        return skyResources.getLocalizedString(resId,
                SkyLocalization.arg(R.string.preOrderFormatKey, preOrderFormatKey),
                SkyLocalization.arg(R.string.preOrderDefinitionsKey, preOrderDefinitionKey),
                SkyLocalization.arg(R.string.preOrderReleaseDateKey,
                        Strings.isNotBlank(availabilityDate) ? OfferUtils.getFormattedDate(timeFormatter, availabilityDate) :
                                skyResources.getString(R.string.preOrderReleaseUnknown)));
    }

    public static boolean haveSameReleaseDate(List<OfferModel> rawOffers) {
        // An empty list is false, whereas a single offer is true because the remaining sublist is
        // empty and 0 matches equal its size 0.
        if (rawOffers.isEmpty()) {
            return false;
        }
        return haveSameReleaseDate(rawOffers.subList(1, rawOffers.size()), rawOffers.get(0).getReleaseDate());
    }

    private static boolean haveSameReleaseDate(List<OfferModel> rawOffers, final String matchReleaseDate) {
        // TextUtils.equals treats two null release dates as equal, so offers that all lack a date
        // count as having the same one.
        return StreamSupport.stream(rawOffers).filter(offerModel -> TextUtils.equals(offerModel.getReleaseDate(), matchReleaseDate)).count() == rawOffers.size();
    }

    public static OfferGroup parseRawOffers(List<OfferModel> rawOffers) {
        return new OfferGroup(rawOffers);
    }

    /**
     * Groups offers by type name in first-seen order and picks one preferred offer.
     */
    public static class OfferGroup {
        private final LinkedHashMap<String, List<OfferModel>> offerGroups = new LinkedHashMap<>();
        private final OfferModel preferredOffer;

        private OfferGroup(List<OfferModel> rawOffers) {
            OfferModel preferredOffer = null;
            for(OfferModel offerModel: rawOffers) {
                // Each offer needs a non-null type, since the type's name is the group key.
                final String key = offerModel.getType().name();
                if (preferredOffer == null && offerModel.isPreferred()) {
                    preferredOffer = offerModel;
                }
                if(offerGroups.containsKey(key)) {
                    List<OfferModel> offers = offerGroups.get(key);
                    offers.add(offerModel);
                } else {
                    offerGroups.put(key, Lists.newArrayList(offerModel));
                }
            }
            // Preferred is the first offer with isPreferred, else the first offer, else null for
            // an empty list. Example: [TVOD a, EST b (preferred), TVOD c] gives groups TVOD to [a,
            // c], EST to [b], and preferred b.
            this.preferredOffer = preferredOffer != null ?
                    preferredOffer : (!rawOffers.isEmpty() ? rawOffers.get(0) : preferredOffer);
        }

        public LinkedHashMap<String, List<OfferModel>> getOfferGroups() {
            // Returns the internal map itself, so callers' changes alter this group.
            return offerGroups;
        }

        public Optional<OfferModel> getPreferredOffer() {
            return Optional.fromNullable(preferredOffer);
        }

        public boolean isEmpty() {
            return offerGroups.isEmpty();
        }
    }

    public static class OfferLabels {
        private final String TAG = getClass().getSimpleName();

        private enum PREFIXES {
            Title("offerTypeTitle"),
            CTA("offerTypeCTA"),
            Description("offerTypeDescription"),
            Availability("offerAvailability"),
            OrderSummaryCTA("offerOrderSummaryCTA");

            private final String prefix;

            PREFIXES(String prefix) {
                this.prefix = prefix;
            }

            public String prefix() {
                return prefix;
            }
        }

        private final OfferModel offerModel;
        private final SkyResources res;

        private OfferLabels(final OfferModel offerModel, final SkyResources res) {
            this.offerModel = offerModel;
            this.res = res;
        }

        private String getLabelFor(PREFIXES prefix, String key) {
            return getLabelFor(prefix.prefix(), key);
        }

        private String getLabelFor(String prefix, String key) {
            // The identifier joins the prefix, a StringLookup string and the key; an identifier
            // with no resource is logged and yields an empty string rather than throwing.
            String identifier = prefix + StringLookup.get(127) + key;
            try {
                identifier = res.getLocalizedString(identifier);
            } catch (Resources.NotFoundException notFoundException) {
                Log.e(TAG, "Invalid resource identifier for identifier key = " + identifier);
                identifier = "";
            }
            return  identifier;
        }

        public String getAvailability() {
            // Null when the offer has no availability; otherwise the Availability prefix with the
            // availability's name.
            return offerModel.getAvailability() != null ? getLabelFor(PREFIXES.Availability, offerModel.getAvailability().name()) : null;
        }

        public String getCTA() {
            String key = getFullLabelKey();
            return getLabelFor(PREFIXES.CTA, key);
        }

        @Deprecated
        public String getDefaultTitle() {
            String title = "";
            // Only EST, TVOD and SVOD produce a title, each embedding the HD definition's text;
            // any other type leaves the empty string.
            switch (offerModel.getType()) {
                case EST:
                    title = res.getString(R.string.transactConfirmationPricePurchase,
                            offerModel.getDefinition(VideoDefinition.HD).toString());
                    break;
                case TVOD:
                case SVOD:
                    title = res.getString(R.string.transactConfirmationPriceRental,
                            offerModel.getDefinition(VideoDefinition.HD).toString());
            }
            return title;
        }

        public String getDeliveryMessage() {
            String deliveryReleaseMessage = null;
            if (offerModel.getPhysicalFulfilment().isPresent()) {
                PhysicalFulfilment fulfilment = offerModel.getPhysicalFulfilment().get();
                // A message is built only when the fulfilment has both a title and a release date,
                // as "title : date"; otherwise null is returned.
                if (fulfilment.getTitle().isPresent() && fulfilment.getReleaseDate().isPresent()) {
                    // Physical Deliverable details
                    deliveryReleaseMessage =  fulfilment.getTitle().get()  + " : "  + fulfilment.getReleaseDate().get();
                }
            }
            return deliveryReleaseMessage;
        }

        public String getDescription() {
            return getLabelFor(PREFIXES.Description, offerModel.getType().name());
        }

        public String getFullLabelKey() {
            // Priority is PreOrder, then ComingSoon, then "FFF" for free offers, then the type
            // name, and empty when the type is null; a free pre-order offer therefore yields
            // "PreOrder".
            return Availability.PreOrder.equals(offerModel.getAvailability()) ? Availability.PreOrder.name() :
                    Availability.ComingSoon.equals(offerModel.getAvailability()) ? Availability.ComingSoon.name() :
                            offerModel.isFree() ? "FFF" :
                                    (offerModel.getType() != null ? offerModel.getType().name() : "");
        }

        public String getTitle() {
            return getLabelFor(PREFIXES.Title, offerModel.getType().name());
        }

        public String getTransactCTA() {
            String key = getFullLabelKey();
            return getLabelFor(PREFIXES.OrderSummaryCTA, key);
        }

        public String getTransactDeliveryMessage() {
            // "Digital" stays the key when there is no physical fulfilment or it has no title.
            String deliveryReleaseMessage = "Digital";
            if (offerModel.getPhysicalFulfilment().isPresent()) {
                PhysicalFulfilment fulfilment = offerModel.getPhysicalFulfilment().get();
                if (fulfilment.getTitle().isPresent()) {
                    deliveryReleaseMessage = fulfilment.getTitle().get();
                }
            }
            // Here the offer's type name is the prefix and the delivery text is the key; an EST
            // offer with no fulfilment looks up prefix "EST" with key "Digital".
            return getLabelFor(offerModel.getType().name(), deliveryReleaseMessage);
        }
    }
}
