/*
 * Argument guards and validators that callers run before using DRM settings. They throw
 * NullPointerException for null inputs, and DRMAgentException with a specific DRMError for bad DRM
 * schemes, PKI credentials, media player names or activation data. The validators share the null
 * guards and the allowed-value lists kept as static fields.
 */
package com.lannebex.drmagent.utils;

import android.util.Pair;

import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMScheme;
import com.lannebex.drmagent.PKIType;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import lua.StringLookup;

public class Utils {

    static {
        // Fills in this class's fields at runtime
        StringLookup.load(Utils.class, 318);
    }

    public static final int RECEIVER_NOT_EXPORTED = 0;

    /**
     * Throws NullPointerException with name as its message when argument is null; otherwise it
     * does nothing.
     */
    public static void DEFENSE(final String name, final Object argument) {
        Objects.requireNonNull(argument, name);
    }

    /**
     * The array itself is checked first, so the loop never runs over a null array.
     */
    public static void DEFENSE_NO_NULL_ELEMENTS(final String name, final Object[] argument) {
        DEFENSE(name, argument);
        for (Object element : argument) {
            // The element's message is a looked-up prefix followed by the array's name.
            DEFENSE(StringLookup.get(415) + name, element);
        }
    }

    /**
     * Checks run in order: nulls first, then that at least one scheme is given, then that the PKI
     * set is complete for each scheme.
     */
    public static void VALIDATE_DRM_DATA(List<Pair<PKIType, InputStream>> pkiInformation, DRMScheme... drmTechnologies) {
        DEFENSE("pkiInformation", pkiInformation);
        DEFENSE_NO_NULL_ELEMENTS("drmTechnologies", drmTechnologies);
        if (drmTechnologies.length == 0) {
            throw new DRMAgentException("DRM technology is not set", DRMError.DRM_TECHNOLOGY_NOT_FOUND);
        }

        // An empty PKI list skips the completeness checks entirely, so any non-empty scheme list
        // passes.
        if (!pkiInformation.isEmpty()) {
            Set<PKIType> pkiModules = new HashSet<>();
            for (Pair<PKIType, InputStream> pki : pkiInformation) {
                pkiModules.add(pki.first);
            }

            for (DRMScheme drmTechnology : drmTechnologies) {
                // For example, PLAYREADY with only the model certificate supplied throws because
                // the private key is absent. Schemes without a case here pass unchecked.
                switch (drmTechnology) {
                    case PLAYREADY:
                        if (!pkiModules.containsAll(VALID_PLAYREADY_PKI_CREDENTIALS)) {
                            throw new DRMAgentException("PlayReady PKI information is incomplete", DRMError.PKI_INSTALLATION_INVALID_DATA);
                        }
                        break;

                    case WIDEVINE:
                        if (!pkiModules.containsAll(VALID_WIDEVINE_PKI_CREDENTIALS)) {
                            throw new DRMAgentException("Widevine PKI information is incomplete", DRMError.PKI_INSTALLATION_INVALID_DATA);
                        }
                        break;
                }
            }
        }
    }


    public static void VALIDATE_MEDIA_PLAYER(String mediaPlayer) {
        DEFENSE("mediaPlayer", mediaPlayer);
        // The match is exact and case-sensitive, because List.contains uses String.equals.
        if(!VALID_MEDIA_PLAYERS.contains(mediaPlayer)) {
            throw new DRMAgentException("Media player isn't valid.", DRMError.PLAYER_VERIFICATION_FAILED);
        }
    }

    /**
     * Needs at least four bytes, and only the first four are compared against the signature. The
     * length test comes first so the index reads cannot go out of bounds.
     */
    public static void VALIDATE_RAD(byte[] runtimeActivationData) {
        DEFENSE("runtimeActivationData", runtimeActivationData);
        if(runtimeActivationData.length < 4 || runtimeActivationData[0] != 0x49 || runtimeActivationData[1] != 0x4E || runtimeActivationData[2] != 0x53 || runtimeActivationData[3] != 0x49) { // "INSI" in ASCII
            throw new DRMAgentException("RAD file isn't valid.", DRMError.RAD_PARSE_ERROR);
        }
    }

    private static boolean ASSERTIONS_ENABLED;

    /**
     * Throws only while ASSERTIONS_ENABLED is true; otherwise every call returns without checking
     * anything.
     */
    public static void checkArgument(boolean expression) {
        if (ASSERTIONS_ENABLED) {
            if (!expression) {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Order does not matter, because these are used only through containsAll.
     */
    private static final List<PKIType> VALID_PLAYREADY_PKI_CREDENTIALS = Arrays.asList(
            PKIType.PLAYREADY_MODEL_PRIVATE_KEY,
            PKIType.PLAYREADY_MODEL_CERTIFICATE
    );

    private static final List<PKIType> VALID_WIDEVINE_PKI_CREDENTIALS = Arrays.asList(
            PKIType.WIDEVINE_KEY_BOX
    );

    private static final List<String> VALID_MEDIA_PLAYERS = Arrays.asList("EXOPLAYER", "NEXPLAYER");
}
