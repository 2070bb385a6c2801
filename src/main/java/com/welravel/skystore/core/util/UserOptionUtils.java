/*
 * Answers questions about a user's entitlements held in a user-options content object. It can
 * filter them by offer type, availability, early digital release or video definition, and pick the
 * preferred entitlement for an action. The preferred entitlement comes from the first id the
 * content lists for that action, which is then matched by id against the entitlement list.
 * isPlayable builds on the Play choice and also checks DRM download data for the chosen
 * entitlement's asset. Instances are made only through the static from factories, and queries only
 * read the wrapped content.
 */
package com.welravel.skystore.core.util;

import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.phenix.model.util.AssetDataUtil;
import com.welravel.skystore.models.catalog.Availability;
import com.welravel.skystore.models.catalog.OfferType;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.EntitlementActions;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.entitlement.UserOptionsDto;
import com.welravel.skystore.models.user.video.VideoDefinition;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;

import java.util.Arrays;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

public class UserOptionUtils {

    /**
     * Set once in the constructor; every query streams over this object's entitlement list and
     * entitlement actions.
     */
    private final UserOptionsContent userOptionsContent;

    /**
     * Selects which list of entitlement ids in EntitlementActions is used when choosing a
     * preferred entitlement.
     */
    public enum EntitlementActionType {
        Play,
        SendToSTB,
        Download;

        /**
         * Returns the first id in this action's list. It returns null when the actions object is
         * null (after logging a non-fatal error), or when the list is absent or empty.
         */
        private String getEntitlementIdForAction(EntitlementActions entitlementActions) {
            Optional<List<String>> actionListOptional;
            if (entitlementActions == null) {
                FirebaseEventLogger.logNonFatal(new NullPointerException("UserOptionsUtils : getEntitlementIdForAction: EntitlementActions is null"));
                return null;
            } else {
                switch (this) {
                    case Play:
                        actionListOptional = entitlementActions.getPlay();
                        break;
                    case SendToSTB:
                        actionListOptional = entitlementActions.getSendToSTB();
                        break;
                    case Download:
                        actionListOptional = entitlementActions.getDownload();
                        break;
                    // Every constant has a case above, so this branch is reached only by a
                    // constant without one.
                    default:
                        actionListOptional = Optional.absent();
                }
            }
            // Only index 0 counts, so for a Play list of ids A then B, A is returned and B is
            // never looked at.
            return actionListOptional.isPresent() && !actionListOptional.get().isEmpty() ? actionListOptional.get().get(0) : null;
        }
    }


    private UserOptionUtils(UserOptionsContent content) {
        userOptionsContent = content;
    }

    public static UserOptionUtils from(UserOptionsContent content) {
        return new UserOptionUtils(content);
    }

    public static UserOptionUtils from(UserOptionsDto dto) {
        return new UserOptionUtils(dto.getContent());
    }

    /**
     * An entitlement matches if its type string equals the constant's name ignoring case, or its
     * offer is present and has exactly this type. Either test alone is enough, so entitlements
     * without an offer can still match by their type string.
     */
    private Stream<Entitlement> entitlementsForOfferType(final OfferType type) {
        return StreamSupport.stream(userOptionsContent.getEntitlements())
                .filter(entitlement -> entitlement.getType().equalsIgnoreCase(type.name())
                || entitlement.getOffer().isPresent() && entitlement.getOffer().get().getType() == type);
    }

    /**
     * Entitlements without an offer never match. Called with no arguments, the list is empty and
     * nothing matches.
     */
    public Stream<Entitlement> entitlementsForAvailability(final Availability... availabilities) {
        return StreamSupport.stream(userOptionsContent.getEntitlements())
                .filter(entitlement -> entitlement.getOffer().isPresent() && Arrays.asList(availabilities).contains(entitlement.getOffer().get().getAvailability()));
    }

    /**
     * Collects entitlements whose offer is present and flagged as early digital release. The list
     * is empty when none are.
     */
    public List<Entitlement> getEDREntitlements() {
        return StreamSupport.stream(userOptionsContent.getEntitlements())
                .filter(entitlement -> entitlement.getOffer().isPresent() && entitlement.getOffer().get().isEarlyDigitalRelease())
                .collect(Collectors.toList());
    }

    public List<Entitlement> getEntitlementsForOfferType(final OfferType type) {
        return entitlementsForOfferType(type).collect(Collectors.toList());
    }

    public Optional<Entitlement> getPreferredEntitlement() {
        return getPreferredEntitlementFor(EntitlementActionType.Play);
    }

    /**
     * Looks up the action's entitlement id, then returns the first entitlement with that id. If
     * the id is null or empty, or no entitlement has it, the result is absent.
     */
    public Optional<Entitlement> getPreferredEntitlementFor(EntitlementActionType entitlementActionType) {
        String entitlementId = entitlementActionType.getEntitlementIdForAction(userOptionsContent.getEntitlementActions());
        if (!Strings.isNullOrEmpty(entitlementId)) {
            // If several entitlements share the id, the first in list order wins.
            return Optional.fromNullable(StreamSupport.stream(userOptionsContent.getEntitlements())
                    .filter(entitlement -> entitlement.getId().equals(entitlementId))
                    .findFirst().orElse(null));
        }
        return Optional.absent();
    }

    /**
     * True as soon as any entitlement's offer contains the definition; entitlements without an
     * offer are skipped.
     */
    public boolean hasDefinition(final VideoDefinition definition) {
        return StreamSupport.stream(userOptionsContent.getEntitlements())
                .filter(entitlement -> entitlement.getOffer().isPresent() && entitlement.getOffer().get().containsDefinition(definition)).findFirst().isPresent();
    }

    public boolean hasEntitlementOfAvailability(Availability... availabilities) {
        return entitlementsForAvailability(availabilities).findFirst().isPresent();
    }

    public boolean hasEntitlementsOfType(final OfferType type) {
        return entitlementsForOfferType(type).findAny().isPresent();
    }

    /**
     * Compares the matching count with the full list size. An empty entitlement list gives 0 == 0
     * and so returns true.
     */
    public boolean hasOnlyEntitlementsOfType(final OfferType type) {
        return entitlementsForOfferType(type).count() == userOptionsContent.getEntitlements().size();
    }

    /**
     * Playable means a preferred Play entitlement exists and either it is playable in the current
     * environment or a DRM download for its asset is physically available.
     */
    public boolean isPlayable() {
        Optional<Entitlement> entitlementOptional = getPreferredEntitlement();
        if (entitlementOptional.isPresent()) {
            // The DRM lookup result may be null, so it is wrapped before the availability check.
            Optional<DrmDownload> optionalDrm = Optional.fromNullable(AssetDataUtil.getDrmDownloadForEntitlement(entitlementOptional.get().getAssetId()));
            return entitlementOptional.get().isPlayableInCurrentEnvironment()
                    || optionalDrm.isPresent() && optionalDrm.get().isPhysicallyAvailable();
        }
        return false;
    }
}
