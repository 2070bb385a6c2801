/*
 * Converts user options: the entitlement id set last is fixed into each converter when it is
 * created, applied to the options, and the options' entitlement is then run through the
 * entitlement converter. The options object itself is returned.
 */
package com.welravel.skystore.core.model.request.get;

import com.welravel.skystore.core.model.converter.Converter;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.UserOptionsVO;

/**
 * Converts user options: the entitlement set with setEntitlementId (else the preferred one)
 * becomes the options' entitlement and goes through the entitlement converter.
 */
public class UserOptionsConverterFactory implements ConverterFactory<UserOptionsVO, UserOptionsVO> {

    private final Converter<EntitlementVO, EntitlementVO> entitlementConverter;
    /**
     * Volatile, so an id set on one thread is seen by createConverter on another.
     */
    private volatile String entitlementId;

    public UserOptionsConverterFactory(Converter<EntitlementVO, EntitlementVO> entitlementConverter) {
        this.entitlementConverter = entitlementConverter;
    }

    public void setEntitlementId(String entitlementId) {
        this.entitlementId = entitlementId;
    }

    @Override
    public Converter<UserOptionsVO, UserOptionsVO> createConverter() {
        // Captured once, so calling setEntitlementId later does not change converters already
        // made.
        final String id = entitlementId;
        return (userOptions, headers) -> {
            if (id != null) {
                userOptions.setEntitlementVO(id);
            }
            final EntitlementVO entitlement = userOptions.getEntitlement();
            if (entitlement != null) {
                // Its return value is discarded, so the result depends on the converter changing
                // the entitlement object itself.
                entitlementConverter.convertFromServerVO(entitlement, headers);
            }
            return userOptions;
        };
    }
}
