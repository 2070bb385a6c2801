/*
 * Translates the integer result codes returned by the native DRM layer into the public DRMError
 * values. Each constant pairs a name with its native numeric code, and toDrmError finds the
 * constant whose code equals its argument, then maps it through a switch. Related native codes,
 * such as the rights and file I/O groups, fold into one DRMError, and every matched code without
 * its own case becomes GENERAL_DRM_ERROR. An integer that matches no constant throws
 * IllegalArgumentException rather than returning a value.
 */
package com.obmelia.drmagent.internal;

import com.lannebex.drmagent.DRMError;

public enum NativeResultCode
{
    JNI_DRM_SUCCESS( 0 ),
    JNI_DRM_FAILURE( -1 ),
    JNI_DRM_EOF( -2 ),
    JNI_DRM_UNKNOWN_DATA_LEN( -3 ),
    JNI_DRM_DATA_TOO_SHORT( -4 ),
    JNI_DRM_RIGHTS_IN_FUTURE( -5 ),
    JNI_DRM_UNTRUSTED_CLOCK( -6 ),
    JNI_DRM_NO_RIGHTS( -7 ),
    JNI_DRM_ERROR_INITIALIZING_PROXY( -8 ),
    JNI_DRM_AUTHENTICATION_ERROR( -9 ),
    JNI_DRM_CONSISTENCY_CHECK_FAILED ( -10 ),
    JNI_DRM_LICENSE_ACKNOWLEDGEMENT_REQUESTED ( -11 ),
	
    JNI_DRM_JOIN_DOMAIN_REQUIRED( -12 ),
    JNI_DRM_RIGHTS_EXPIRED( -13 ),
    JNI_DRM_NO_CONTEXT( -14 ),
	JNI_DRM_NULL_PARAMETER( -15 ),

    JNI_DRM_DATABASE_KEY_MISMATCH( -16 ),
    JNI_DRM_SECURE_STORE_KEY_NOT_FOUND( -17 ),

    /**
     * Numbering jumps from -17 to -22 here, so native codes -18 to -21 have no constant and
     * toDrmError throws for them; -42 is likewise absent further down.
     */
    JNI_DRM_POLICY_CHECK_FAILED( -22 ),
    JNI_DRM_INVALIDARG ( -23 ),
    JNI_DRM_NOMEMORY      ( -24 ),
    JNI_DRM_INITIALIZATION_FAILED( -25 ),
    JNI_DRM_FILE_OPEN         ( -26 ),
    JNI_DRM_FILE_CLOSE        ( -27 ),
    JNI_DRM_FILE_SEEK         ( -28 ),
    JNI_DRM_FILE_READ         ( -29 ),
    JNI_DRM_FILE_EOF          ( -30 ),
    JNI_DRM_FILE_GETSIZE      ( -31 ),
    JNI_DRM_NOT_SUPPORTED     ( -32 ),
    JNI_DRM_BUFFER_TOO_SMALL  ( -33 ),
    JNI_DRM_NON_DRM_FILE      ( -34 ),
    JNI_DRM_NOT_IN_DOMAIN     ( -35 ),
	JNI_DRM_USER_CANCEL       ( -36 ),
	JNI_DRM_NOT_FOUND         ( -37 ),
	JNI_DRM_AUTHENTICATION_FAILED     ( -38 ),
	JNI_DRM_EXTENDED_RESTRICTION_NOT_UNDERSTOOD    ( -39 ),
	JNI_DRM_FILE_WRITE        ( -40 ),

	JNI_DRM_POLICY_INFO_NOT_AVAILABLE ( -41 ),

	JNI_DRM_CRYPTO ( -43 ),
	JNI_DRM_NETWORK ( -44 ),
	JNI_DRM_XML ( -45 ),

	JNI_DRM_SECURE_STORE  ( -46 ),

	JNI_DRM_SECURE_STORE_OPEN ( -47 ),

    JNI_DRM_BAD_KEY ( -48 ),

    JNI_DRM_HTTP ( -49 ),
    JNI_DRM_LICENSE ( -50 ),
    JNI_DRM_BLACKOUT ( -51 ),
    JNI_DRM_OFFLINE_MODE_ERROR( -52 ),
    
    JNI_DRM_API_USAGE_EXPIRED( -53 ),
    JNI_DRM_DEVICE_NOT_TIED( -54 ),
    JNI_DRM_RAD_PARSE_FAILED( -55 ),
    JNI_DRM_OS_NOT_SUPPORTED( -56 ),
    JNI_DRM_APPLICATION_IDENTIFIER_NOT_VALIDATED ( -57 ),
    
    JNI_DRM_PLATFORM_NOT_SUPPORTED( -58 ),
    
    /**
     * These two codes lie far outside the -1 to -58 run of the others, but toDrmError matches them
     * by value exactly like the rest.
     */
    JNI_DAAND_MEDIA_PARSE_ERROR(                   -500005 ),
    JNI_DAAND_IO_HTTP_NOT_FOUND(                   -500006 );
    
    /**
     * Native code for this constant, compared against the widened argument in toDrmError; two
     * constants sharing a value would make the earlier-declared one win.
     */
    long code;
        
    private NativeResultCode(long code) {
        this.code = code;
    }   
    
    /**
     * Linear scan over values() in declaration order, so the cost grows with the number of
     * constants; the first constant whose code matches decides the result.
     */
    public static DRMError toDrmError(int code) {
    	
    	// Widens the int to long so it compares directly with the long code field; no value is
    	// lost in the conversion.
    	long codeLong = code;

        for (NativeResultCode value: NativeResultCode.values())
        {
            if (value.code == codeLong)
            {
                switch (value)
                {
                    case JNI_DRM_SUCCESS:
                        return DRMError.SUCCESS;                        
                    case JNI_DRM_NETWORK:
                        return DRMError.IO_NETWORK_ERROR;                    
                    case JNI_DRM_HTTP:
                        return DRMError.IO_HTTP_ERROR;
                    // Missing, expired and not-yet-valid rights all surface as the same NO_RIGHTS,
                    // so callers can't tell them apart from the DRMError alone.
                    case JNI_DRM_NO_RIGHTS :
                    case JNI_DRM_RIGHTS_EXPIRED :
                    case JNI_DRM_RIGHTS_IN_FUTURE:
                        return DRMError.NO_RIGHTS;
                    case JNI_DRM_UNTRUSTED_CLOCK:
                        return DRMError.UNTRUSTED_TIME;
                    case JNI_DRM_POLICY_CHECK_FAILED:
                        return DRMError.POLICY_CHECK_FAILURE;
                    case JNI_DRM_OFFLINE_MODE_ERROR:
                        return DRMError.IO_HTTP_OFFLINE_MODE_ERROR;
                    case JNI_DRM_CONSISTENCY_CHECK_FAILED:
                        return DRMError.PLAYER_VERIFICATION_FAILED;
                    case JNI_DRM_NOT_SUPPORTED:
                        return DRMError.NOT_SUPPORTED;
                    case JNI_DRM_API_USAGE_EXPIRED:
                    	return DRMError.API_USAGE_EXPIRED;
                    case JNI_DRM_DEVICE_NOT_TIED:
                    	return DRMError.DEVICE_NOT_TIED;
                    case JNI_DRM_RAD_PARSE_FAILED:
                    	return DRMError.RAD_PARSE_ERROR;
                    case JNI_DRM_FILE_WRITE :
                    case JNI_DRM_FILE_OPEN :
                    case JNI_DRM_FILE_SEEK :
                    case JNI_DRM_FILE_CLOSE :
                    case JNI_DRM_FILE_READ :
                    case JNI_DRM_FILE_EOF :
                    case JNI_DRM_FILE_GETSIZE :
                    	return DRMError.IO_ERROR;
                    // A crypto failure is reported with the same error as a database key mismatch.
                    case JNI_DRM_CRYPTO:
                    case JNI_DRM_DATABASE_KEY_MISMATCH :
                    	return DRMError.DRM_DATABASE_KEY_MISMATCH;
                    
                    case JNI_DRM_APPLICATION_IDENTIFIER_NOT_VALIDATED:
                    	return DRMError.VALIDATION_APPLICATION_ID_NOT_VALIDATED;
                    case JNI_DAAND_IO_HTTP_NOT_FOUND:
                        return DRMError.IO_HTTP_ERROR_NOT_FOUND;
                    case JNI_DAAND_MEDIA_PARSE_ERROR:
                        return DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR;
                    case JNI_DRM_NOT_FOUND :
                    	return DRMError.RAD_PAYLOAD_NOT_FOUND;
                    case JNI_DRM_OS_NOT_SUPPORTED:
                    	return DRMError.OS_NOT_SUPPORTED;
                    case JNI_DRM_PLATFORM_NOT_SUPPORTED:
                    	return DRMError.PLATFORM_NOT_SUPPORTED;
                    // Matched codes with no case of their own land here; for example -1 finds
                    // JNI_DRM_FAILURE and returns GENERAL_DRM_ERROR, as do -2, -24 and -34.
                    default:
                        return DRMError.GENERAL_DRM_ERROR;
                }
            }
        }
        
        // Reached only when no constant has the given code, for example -20 or -42, so adding a
        // native code means adding a constant first.
        throw new IllegalArgumentException("Unrecognised native error code: " + codeLong);        
    }
}
