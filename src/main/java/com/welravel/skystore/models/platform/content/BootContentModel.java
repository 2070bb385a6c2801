/*
 * Holds the boot-time configuration: an experience name, a list of feature names, and lists of
 * startup messages, mobile update configurations and decommission details. writeToParcel writes
 * base data, the name, the string list and then the three typed lists. The Parcel constructor
 * reads them back in that order, using each element type's CREATOR. Getters return the stored
 * lists unchanged, so a list never set stays null.
 */
package com.welravel.skystore.models.platform.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ModelBase;

import java.util.List;

public class BootContentModel extends ModelBase implements Parcelable {

    private String experienceName;

    private List<String> appFeatureSet;

    private List<StartupMessageModel> startupMessages;

    private List<MobileUpdateModel> mobileConfigurations;

    private List<MessageModel> mobileDecommissionDetails;

    private BootContentModel() {
        // Empty for Json deserialization
    }

    protected BootContentModel(Parcel in) {
        super(in);
        experienceName = in.readString();
        // createStringArrayList pairs with writeStringList, and a list written as null reads back
        // as null.
        appFeatureSet = in.createStringArrayList();
        // Each typed list must be read with the CREATOR of the element type that writeToParcel
        // wrote in that position. Swapping two of these lines would decode one list's bytes as
        // another type.
        startupMessages = in.createTypedArrayList(StartupMessageModel.CREATOR);
        mobileConfigurations = in.createTypedArrayList(MobileUpdateModel.CREATOR);
        mobileDecommissionDetails = in.createTypedArrayList(MessageModel.CREATOR);
    }

    public static final Creator<BootContentModel> CREATOR = new Creator<BootContentModel>() {
        @Override
        public BootContentModel createFromParcel(Parcel in) {
            return new BootContentModel(in);
        }

        @Override
        public BootContentModel[] newArray(int size) {
            return new BootContentModel[size];
        }
    };

    public List<String> getAppFeatureSet() {
        return appFeatureSet;
    }

    public String getExperienceName() {
        return experienceName;
    }

    public List<StartupMessageModel> getStartupMessages() {
        return startupMessages;
    }

    public List<MobileUpdateModel> getMobileConfigurations() {
        return mobileConfigurations;
    }

    public List<MessageModel> getMobileDecommissionDetails() {
        return mobileDecommissionDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(experienceName);
        dest.writeStringList(appFeatureSet);
        dest.writeTypedList(startupMessages);
        dest.writeTypedList(mobileConfigurations);
        dest.writeTypedList(mobileDecommissionDetails);
    }
}
