/*
 * Turns a UserOptionsDto into this Parcelable subclass through a JSON round-trip, and adds an
 * EntitlementVO that is derived from the DTO's entitlements. The EntitlementVO is filled either
 * lazily from the preferred entitlement or explicitly by id through setEntitlementVO. Parceling
 * hands all state to the superclass, so the entitlement is rebuilt after unparceling.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.util.UserOptionUtils;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.UserOptionsDto;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import lua.StringLookup;

public class UserOptionsVO extends UserOptionsDto implements Parcelable {
    public static final Creator<UserOptionsVO> CREATOR = new Creator<UserOptionsVO>() {
        @Override
        public UserOptionsVO createFromParcel(Parcel in) {
            return new UserOptionsVO(in);
        }

        @Override
        public UserOptionsVO[] newArray(int size) {
            return new UserOptionsVO[size];
        }
    };

    /**
     * Cached result for getEntitlement. It is ignored by JSON and never written to the parcel, so
     * it starts null on every new or unparceled instance.
     */
    @JsonIgnore
    private EntitlementVO entitlementVO;

    private UserOptionsVO() {
    }

    public UserOptionsVO(Parcel in) {
        super(in);
    }

    public static UserOptionsVO convert(final UserOptionsDto userOptionsDto) {
        try {
            ObjectMapper objectMapper = ObjectMapperModule.objectMapper();
            // Serializing with the superclass as the declared type writes only the DTO's
            // properties. Reading them back as UserOptionsVO gives a new subclass instance with
            // the entitlement cache still empty.
            String writeRefAsString = objectMapper.writerFor(UserOptionsVO.class.getSuperclass()).writeValueAsString(userOptionsDto);
            return objectMapper.readerFor(UserOptionsVO.class).readValue(writeRefAsString);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after one of the catches has printed its exception, so a failed conversion
        // never returns null.
        throw new IllegalStateException(StringLookup.lookup(1600) + " could not convert from " + UserOptionsVO.class.getSuperclass().getSimpleName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    public EntitlementVO getEntitlement() {
        // Lazy fill. When no preferred entitlement is present the field stays null, so every later
        // call repeats the lookup and returns null again.
        if (entitlementVO == null) {
            Optional<Entitlement> preferredEntitlement = UserOptionUtils.from(this).getPreferredEntitlement();
            if (preferredEntitlement.isPresent()) {
                entitlementVO = EntitlementVO.convert(preferredEntitlement.get());
            }
        }
        return entitlementVO;
    }

    @JsonIgnore
    public List<RemoteDownloadOption> getRemoteDownloadOptions() {
        return getContent().getRemoteDownloadOptions();
    }

    public void setEntitlementVO(String preferredEntitlementId) {
        // The first entitlement whose id equals the argument wins. If none matches, the previously
        // cached value is left unchanged rather than cleared.
        for (Entitlement e : getContent().getEntitlements()) {
            if (e.getId().equals(preferredEntitlementId)) {
                entitlementVO = EntitlementVO.convert(e);
                break;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only superclass state is written; the cached entitlement is not carried across the
        // parcel.
        super.writeToParcel(dest, flags);
    }
}
