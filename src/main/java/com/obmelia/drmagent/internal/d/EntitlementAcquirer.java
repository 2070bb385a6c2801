/*
 * Runs license acquisition for a piece of DRM content through an app-supplied delegate and
 * installs whatever comes back into the agent. acquireRights walks the content's header infos in
 * order and builds a challenge for each from the content's custom data. It hands that challenge
 * and the content's license acquisition URL to acquireAndInstall, which calls acquireLicense and
 * passes the response to the agent's installEntitlement. When the install asks for a license
 * acknowledgement or a domain join, acquireAndInstall makes the matching PlayReady delegate calls
 * and installs their responses in turn. acquireLicense, obtainClientCertificate and deleteRights
 * all return the delegate's error paired with the response object the delegate filled.
 */
package com.obmelia.drmagent.internal.d;

import android.util.Pair;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.DRMAgentImpl;
import com.obmelia.drmagent.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.DRMHeaderInfo;
import com.obmelia.drmagent.internal.GenerateJoinDomainChallengeResponse;
import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.obmelia.drmagent.internal.utils.Assertions;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMScheme;
import com.lannebex.drmagent.InstallEntitlementRequest;
import com.lannebex.drmagent.InstallEntitlementResponse;
import com.lannebex.drmagent.entitlements.EntitlementDelegate;
import com.lannebex.drmagent.entitlements.EntitlementRequest;
import com.lannebex.drmagent.entitlements.EntitlementResponse;
import com.lannebex.drmagent.entitlements.PlayReadyEntitlementDelegate;
import com.lannebex.drmagent.entitlements.WidevineEntitlementDelegate;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.Objects;

import lua.y;

public class EntitlementAcquirer {
    private static final String tag = null;

    static {
        y.a(EntitlementAcquirer.class, 727);
    }

    /**
     * Picks the delegate type from the content's selected scheme: PLAYREADY casts to
     * PlayReadyEntitlementDelegate and any other scheme to WidevineEntitlementDelegate, so a
     * delegate of the wrong type throws ClassCastException. The pair holds the error as first and
     * the response as second, and the response is returned even when the error is not SUCCESS.
     */
    public static Pair<DRMError, EntitlementResponse> acquireLicense(DRMContentImpl drmContentImp, EntitlementDelegate entitlementDelegate, byte[] bArr, String str, DRMContent.AcquireRightsContext acquireRightsContext) {
        EntitlementRequest entitlementRequest = new EntitlementRequest(str, bArr);
        entitlementRequest.setAcquireRightsContext(acquireRightsContext);
        EntitlementResponse entitlementResponse = new EntitlementResponse();
        DRMError acquireLicenseResponse = drmContentImp.getSelectedDRMScheme() == DRMScheme.PLAYREADY ? ((PlayReadyEntitlementDelegate) entitlementDelegate).acquireLicense(drmContentImp, entitlementRequest, entitlementResponse) : ((WidevineEntitlementDelegate) entitlementDelegate).acquireLicense(drmContentImp, entitlementRequest, entitlementResponse);
        Objects.toString(acquireLicenseResponse);
        byte[] entitlementResponseData = entitlementResponse.getEntitlementResponseData();
        if (entitlementResponseData != null && DRMAgentLogger.isLoggableV()) {
            AgentUtils.bytesToHex(entitlementResponseData);
        }
        return new Pair(acquireLicenseResponse, entitlementResponse);
    }

    /**
     * Widevine only; the request carries just the string and a null payload, and the result has
     * the same error-and-response shape as acquireLicense.
     */
    public static Pair<DRMError, EntitlementResponse> obtainClientCertificate(DRMContentImpl drmContentImp, WidevineEntitlementDelegate widevineEntitlementDelegate, String str) {
        EntitlementRequest entitlementRequest = new EntitlementRequest(str, null);
        EntitlementResponse entitlementResponse = new EntitlementResponse();
        DRMError obtainClientCertificate = widevineEntitlementDelegate.obtainClientCertificate(drmContentImp, entitlementRequest, entitlementResponse);
        Objects.toString(obtainClientCertificate);
        byte[] entitlementResponseData = entitlementResponse.getEntitlementResponseData();
        if (entitlementResponseData != null && DRMAgentLogger.isLoggableV()) {
            AgentUtils.bytesToHex(entitlementResponseData);
        }
        return new Pair(obtainClientCertificate, entitlementResponse);
    }

    /**
     * Widevine only; same request building and result shape as acquireLicense, with no scheme
     * check.
     */
    public static Pair<DRMError, EntitlementResponse> deleteRights(DRMContentImpl drmContentImp, WidevineEntitlementDelegate widevineEntitlementDelegate, byte[] bArr, String str) {
        EntitlementRequest entitlementRequest = new EntitlementRequest(str, bArr);
        EntitlementResponse entitlementResponse = new EntitlementResponse();
        DRMError deleteRights = widevineEntitlementDelegate.deleteRights(drmContentImp, entitlementRequest, entitlementResponse);
        Objects.toString(deleteRights);
        byte[] entitlementResponseData = entitlementResponse.getEntitlementResponseData();
        if (entitlementResponseData != null && DRMAgentLogger.isLoggableV()) {
            AgentUtils.bytesToHex(entitlementResponseData);
        }
        return new Pair(deleteRights, entitlementResponse);
    }

    /**
     * Returns the acquisition error unchanged when it is not SUCCESS. On SUCCESS it installs the
     * response and then branches on the install result. Any install result other than an
     * acknowledgement request or a domain-join demand keeps the acquisition's SUCCESS as the
     * return value.
     */
    private static DRMError acquireAndInstall(DRMAgentImpl dRMAgentImpl, DRMContentImpl dRMContentImp, EntitlementDelegate entitlementDelegate, byte[] bArr, String str, DRMContent.AcquireRightsContext acquireRightsContext) {
        if (DRMAgentLogger.isLoggableV() && bArr != null) {
            if (bArr != null && DRMAgentLogger.isLoggableV()) {
                AgentUtils.bytesToHex(bArr);
                AgentUtils.bytesToAsciiString(bArr);
            }
        }
        entitlementDelegate.getClass().getSimpleName();
        Pair licenseResult = acquireLicense(dRMContentImp, entitlementDelegate, bArr, str, acquireRightsContext);
        DRMError dRMError = (DRMError) licenseResult.first;
        EntitlementResponse entitlementResponse = (EntitlementResponse) licenseResult.second;
        if (dRMError == DRMError.SUCCESS) {
            if (DRMAgentLogger.isLoggableV()) {
                AgentUtils.bytesToHex(entitlementResponse.getEntitlementResponseData());
                AgentUtils.bytesToAsciiString(entitlementResponse.getEntitlementResponseData());
            }
            // The install request type follows the scheme: PR_LICENSE_RESPONSE for PlayReady and
            // WV_LICENSE_RESPONSE for any other scheme.
            InstallEntitlementRequest installEntitlementRequest = new InstallEntitlementRequest(dRMContentImp.getSelectedDRMScheme() == DRMScheme.PLAYREADY ? InstallEntitlementRequest.InstallEntitlementRequestType.PR_LICENSE_RESPONSE : InstallEntitlementRequest.InstallEntitlementRequestType.WV_LICENSE_RESPONSE, entitlementResponse.getEntitlementResponseData());
            // Widevine installs are bound to the content's first native handle; every other scheme
            // passes -1.
            InstallEntitlementResponse installResponse = dRMAgentImpl.installEntitlement(installEntitlementRequest, dRMContentImp.getSelectedDRMScheme() == DRMScheme.WIDEVINE ? dRMContentImp.getFirstNativeHandle() : -1L);
            byte[] installEntitlementResponseBuffer;
            Pair pair;
            switch (installResponse.getInstallEntitlementResponseType()) {
                // The install result buffer goes back through the delegate to the original URL.
                // The delegate's error becomes the return value, and its response object is not
                // read afterwards.
                case LICENSE_ACKNOWLEDGEMENT_REQUESTED:
                    installEntitlementResponseBuffer = installResponse.getInstallEntitlementResponseBuffer();
                    EntitlementRequest entitlementRequest = new EntitlementRequest(str, installEntitlementResponseBuffer);
                    entitlementRequest.setAcquireRightsContext(acquireRightsContext);
                    EntitlementResponse entitlementResponse2 = new EntitlementResponse();
                    dRMError = ((PlayReadyEntitlementDelegate) entitlementDelegate).acknowledgeLicense(dRMContentImp, entitlementRequest, entitlementResponse2);
                    break;
                // A non-empty install buffer is sent to the original URL. When the buffer is null
                // or empty, a join-domain challenge is built natively and sent to the domain
                // controller URL that the challenge reports.
                case JOIN_DOMAIN_REQUIRED:
                    if (installResponse.getInstallEntitlementResponseBuffer() != null && installResponse.getInstallEntitlementResponseBuffer().length > 0) {
                        pair = new Pair(str, installResponse.getInstallEntitlementResponseBuffer());
                    } else {
                        // The native call reads the whole license response as a stream, with its
                        // byte length and the content's custom data.
                        GenerateJoinDomainChallengeResponse generateJoinDomainChallenge = DRMAgentNativeBridge.generateJoinDomainChallenge(dRMAgentImpl.getNativeHandle(), new ByteArrayInputStream(entitlementResponse.getEntitlementResponseData()), entitlementResponse.getEntitlementResponseData().length, dRMContentImp.getCustomData(), null);
                        pair = new Pair(generateJoinDomainChallenge.mDomainControllerURL, generateJoinDomainChallenge.mChallenge);
                    }
                    EntitlementRequest entitlementRequest2 = new EntitlementRequest((String) pair.first, (byte[]) pair.second);
                    entitlementRequest2.setAcquireRightsContext(acquireRightsContext);
                    EntitlementResponse entitlementResponse3 = new EntitlementResponse();
                    PlayReadyEntitlementDelegate playReadyEntitlementDelegate = (PlayReadyEntitlementDelegate) entitlementDelegate;
                    DRMError joinDomain = playReadyEntitlementDelegate.joinDomain(entitlementRequest2, entitlementResponse3);
                    if (joinDomain != DRMError.SUCCESS) {
                        dRMError = joinDomain;
                        break;
                    }
                    InstallEntitlementResponse installEntitlementResponse;
                    try {
                        // The join-domain response is installed asynchronously and waited on with
                        // get(). Any exception from the install or the wait ends the flow with
                        // ENTITLEMENT_PROCESSING_ERROR.
                        installEntitlementResponse = (InstallEntitlementResponse) dRMContentImp.getAgentImpl().installEntitlementAsync(new InstallEntitlementRequest(InstallEntitlementRequest.InstallEntitlementRequestType.PR_JOIN_DOMAIN_RESPONSE, entitlementResponse3.getEntitlementResponseData()), null).get();
                    } catch (Exception e) {
                        return DRMError.ENTITLEMENT_PROCESSING_ERROR;
                    }
                    if (installEntitlementResponse.getInstallEntitlementResponseType() != InstallEntitlementResponse.InstallEntitlementResponseType.SUCCESS) {
                        dRMError = joinDomain;
                        break;
                    }
                    // Once the domain is joined, a fresh challenge is taken from the content with
                    // the same custom data, and acquisition is retried against the original URL.
                    installEntitlementResponseBuffer = dRMContentImp.retrieveChallenge(dRMContentImp.getCustomData());
                    EntitlementRequest entitlementRequest3 = new EntitlementRequest(str, installEntitlementResponseBuffer);
                    entitlementRequest3.setAcquireRightsContext(acquireRightsContext);
                    EntitlementResponse entitlementResponse4 = new EntitlementResponse();
                    joinDomain = playReadyEntitlementDelegate.acquireLicense(dRMContentImp, entitlementRequest3, entitlementResponse4);
                    if (joinDomain != DRMError.SUCCESS) {
                        dRMError = joinDomain;
                        break;
                    }
                    try {
                        installEntitlementResponse = (InstallEntitlementResponse) dRMContentImp.getAgentImpl().installEntitlementAsync(new InstallEntitlementRequest(InstallEntitlementRequest.InstallEntitlementRequestType.PR_LICENSE_RESPONSE, entitlementResponse4.getEntitlementResponseData()), null).get();
                    } catch (Exception e2) {
                        return DRMError.ENTITLEMENT_PROCESSING_ERROR;
                    }
                    // A second acknowledgement request is answered like the first. A second
                    // join-domain demand ends with ENTITLEMENT_PROCESSING_ERROR instead of joining
                    // again. Any other result returns the retried acquisition's SUCCESS.
                    switch (installEntitlementResponse.getInstallEntitlementResponseType()) {
                        case LICENSE_ACKNOWLEDGEMENT_REQUESTED:
                            EntitlementRequest entitlementRequest4 = new EntitlementRequest(str, installEntitlementResponse.getInstallEntitlementResponseBuffer());
                            entitlementRequest4.setAcquireRightsContext(acquireRightsContext);
                            dRMError = playReadyEntitlementDelegate.acknowledgeLicense(dRMContentImp, entitlementRequest4, new EntitlementResponse());
                            break;
                        case JOIN_DOMAIN_REQUIRED:
                            dRMError = DRMError.ENTITLEMENT_PROCESSING_ERROR;
                            break;
                        default:
                            dRMError = joinDomain;
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        return dRMError;
    }

    /**
     * Needs a non-null delegate. Returns the first non-SUCCESS result and skips the remaining
     * headers; for example, with headers A, B and C where B fails, A is installed, B's error is
     * returned and C is never tried. When every header succeeds the result is SUCCESS, and with no
     * header infos at all it is GENERAL_DRM_ERROR.
     */
    public static DRMError acquireRights(DRMContentImpl dRMContentImp, EntitlementDelegate entitlementDelegate, DRMContent.AcquireRightsContext acquireRightsContext) {
        Assertions.checkArgument(entitlementDelegate != null);
        DRMError dRMError = DRMError.GENERAL_DRM_ERROR;
        Iterator it = dRMContentImp.getHeaderInfos().iterator();
        DRMError dRMError2 = dRMError;
        String licenseAcquisitionURL;
        DRMError acquireAndInstall;
        do {
            if (!it.hasNext()) {
                return dRMError2;
            }
            DRMHeaderInfo dRMHeaderInfo = (DRMHeaderInfo) it.next();
            if (DRMAgentLogger.isLoggableV()) {
                AgentUtils.bytesToHex(dRMHeaderInfo.headerData);
                AgentUtils.bytesToAsciiString(dRMHeaderInfo.headerData);
            }
            // Each header gets its own challenge, and the URL is read again from the content after
            // every challenge is generated.
            byte[] bindHandle = dRMContentImp.generateLicenseChallenge(dRMHeaderInfo, dRMContentImp.getCustomData());
            licenseAcquisitionURL = dRMContentImp.getLicenseAcquisitionURL();
            acquireAndInstall = acquireAndInstall(dRMContentImp.getAgentImpl(), dRMContentImp, entitlementDelegate, bindHandle, licenseAcquisitionURL, acquireRightsContext);
            dRMError2 = acquireAndInstall;
        } while (acquireAndInstall == DRMError.SUCCESS);
        return acquireAndInstall;
    }
}
