/*
 * Holds the list of sort options and writes it to and reads it from a Parcel. getArrayLabels turns
 * the options into their labels for display.
 */
package com.welravel.skystore.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Sort implements Parcelable{

    private ArrayList<Option> options;

    public Sort() {
    }

    protected Sort(Parcel in) {
        // Reads the list written by writeTypedList; a null list comes back as null.
        options = in.createTypedArrayList(Option.CREATOR);
    }

    public Sort(ArrayList<Option> options){
        this.options = options;
    }
    /**
     * Keeps option order, so options [A, B] give labels [labelA, labelB]; with no options it
     * returns an empty list.
     */
    public ArrayList<String> getArrayLabels(){
        ArrayList<String> array = new ArrayList<>();
        for(Option opt : getOptions()){
            array.add(opt.getLabel());
        }
        return array;
    }

    public ArrayList<Option> getOptions(){
        // When options is null, a new empty list is returned each call and is not stored.
        return options == null ? new ArrayList<Option>() : options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(options);
    }

    public static final Creator<Sort> CREATOR = new Creator<Sort>() {
        @Override
        public Sort createFromParcel(Parcel in) {
            return new Sort(in);
        }

        @Override
        public Sort[] newArray(int size) {
            return new Sort[size];
        }
    };
}
