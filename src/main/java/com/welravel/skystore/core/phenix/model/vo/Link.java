/*
 * Parcelable value describing one link: a relation name, an href, a method and whether
 * authentication is needed. Template picks its links by comparing the relation name.
 */
package com.welravel.skystore.core.phenix.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class Link implements Parcelable {
    private String rel;
    private String href;
    private String method;
    private boolean needsAuthentication;

    /**
     * Leaves every string null and the flag false.
     */
    public Link() {
    }

    public Link(String rel, String href, String method, boolean needsAuthentication) {
        this.rel = rel;
        this.href = href;
        this.method = method;
        this.needsAuthentication = needsAuthentication;
    }

    protected Link(Parcel in) {
        rel = in.readString();
        href = in.readString();
        method = in.readString();
        // The flag travels as a byte; any non-zero byte reads back as true.
        needsAuthentication = in.readByte() != 0;
    }

    public static final Creator<Link> CREATOR = new Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel in) {
            return new Link(in);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };

    public String getHref() {
        return href;
    }

    public String getMethod() {
        return method;
    }

    public String getRel() {
        return rel;
    }

    public boolean isNeedsAuthentication() {
        return needsAuthentication;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rel);
        dest.writeString(href);
        dest.writeString(method);
        // Must mirror the constructor's read order: rel, href, method, flag.
        dest.writeByte((byte) (needsAuthentication ? 1 : 0));
    }

}
