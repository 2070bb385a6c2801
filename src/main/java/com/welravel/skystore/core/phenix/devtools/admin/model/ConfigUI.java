/*
 * Resolves packshot types to image sizes for the current device class. A list of PackshotSize
 * entries arrives through Jackson, the list constructor or a Parcel. getPackshotSizeWithName finds
 * the entry whose name equals the enum constant's name, then picks its phone or tablet Size, and
 * remembers the result per type.
 */
package com.welravel.skystore.core.phenix.devtools.admin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.util.ScreenSize;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.HashMap;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ConfigUI implements Parcelable {

    public static final Creator<ConfigUI> CREATOR = new Creator<ConfigUI>() {
        @Override
        public ConfigUI createFromParcel(Parcel in) {
            return new ConfigUI(in);
        }

        @Override
        public ConfigUI[] newArray(int size) {
            return new ConfigUI[size];
        }
    };
    /**
     * Holds the first size resolved for each type. It is never written to the Parcel, so an
     * unparcelled copy starts empty and fills again on lookup.
     */
    private final HashMap<PackshotType, Size> cache = new HashMap<>();
    public ArrayList<PackshotSize> packshotSizes;


    protected ConfigUI(Parcel in) {
        packshotSizes = in.createTypedArrayList(PackshotSize.CREATOR);
    }

    @SuppressWarnings("unused")
    public ConfigUI() {
    }

    public ConfigUI(ArrayList<PackshotSize> packshotSizes) {
        this.packshotSizes = packshotSizes;
    }

    /**
     * Every screen size other than PHONE falls through to the tablet size.
     */
    private Size getScreenSize(PackshotSize packshotSize) {
        ScreenSize screenSize = ScreenSizeModule.screenSize();
        if (screenSize == ScreenSize.PHONE) {
            return packshotSize.getPhone();
        } else {
            return packshotSize.getTablet();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only hits are cached. A type with no matching entry rescans the whole list on each call and
     * returns null. Example: packshotPDP matches only an entry named exactly "packshotPDP",
     * compared case-sensitively.
     */
    public Size getPackshotSizeWithName(PackshotType packshotType) {
        if (cache.containsKey(packshotType)) {
            return cache.get(packshotType);
        }

        for (PackshotSize packshotSize : packshotSizes) {
            if (packshotSize.getName().equals(packshotType.name())) {
                Size screenSize = getScreenSize(packshotSize);
                cache.put(packshotType, screenSize);
                return screenSize;
            }
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(packshotSizes);
    }

    /**
     * The constant names are compared with PackshotSize names, so renaming a constant stops its
     * lookup from matching.
     */
    public enum PackshotType {
        packshotDownload,
        packshotPDP,
        packshotSearch,
        packshotCatalog,
        packshotPromo,
        packshotMovieBoxset,
        packshotEpisode,
        packshotWatchNextMain,
        packshotWatchNextMini,
        packshotChromecast
    }
}
