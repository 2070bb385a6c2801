/*
 * Holds one link of a menu item: a rel key, an href, a method, a nav id, a nav class and its
 * HrefVars. Instances come from Builder, as MenuItemVO.Builder.linksFromServer does, or are
 * rebuilt from a Parcel through CREATOR. The ID and REL enums supply the string keys that
 * MenuItemVO compares against navId and rel.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HrefVars;

import lua.StringLookup;

public class MenuItemLinkVO implements Parcelable {
    /**
     * Known navId values; toString returns the key, so MenuItemVO.getLinkByRelByNavId can pass
     * navId.toString() straight into a string comparison.
     */
    public enum ID {
        HERO("hero"), PROMO("promo");
        private final String key;

        ID(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    /**
     * Known rel values; MenuItemVO looks links up by getKey(), matching case-insensitively in
     * getLinkByRel and getLinksByRel but exactly in getLinkByRelByNavId.
     */
    public enum REL {
        BANNER("banner"),
        TOP("top"),
        CATEGORY("category"),
        FAQ("faq"),
        GENRE("genre"),
        CATALOG("catalog"),
        MY_MOVIES("mymovies"),
        EXTERNAL("external"),
        STRUCTURED_CONTENT("structuredContent"),
        TEMPLATE("template"),
        RESULTS("results"),
        USER_PREFERENCES("userPreferences"),
        FAVORITE("favorite");

        private final String key;

        REL(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        @Override
        public String toString() {
            return key;
        }
    }
    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MenuItemLinkVO> CREATOR = new Creator<MenuItemLinkVO>() {
        @Override
        public MenuItemLinkVO createFromParcel(Parcel parcel) {
            return new MenuItemLinkVO(parcel);
        }

        @Override
        public MenuItemLinkVO[] newArray(int size) {
            return new MenuItemLinkVO[size];
        }
    };

    private String rel;
    private String href;
    private String method;
    private String navId;
    private HrefVars hrefVars;
    private String navClass;

	/**
	 * Reads rel, href, method, navId, navClass, then hrefVars, in exactly the order writeToParcel
	 * writes them; reordering either side alone shifts every later field.
	 */
	public MenuItemLinkVO(Parcel parcel) {
        this.rel = parcel.readString();
        this.href = parcel.readString();
        this.method = parcel.readString();
        this.navId = parcel.readString();
        this.navClass = parcel.readString();
        this.hrefVars = parcel.readParcelable(HrefVars.class.getClassLoader());
	}

    /**
     * Copies the builder's values as they are, with no checks, so any field never set on the
     * builder stays null.
     */
    private MenuItemLinkVO(Builder builder) {
        this.rel = builder.rel;
        this.href = builder.href;
        this.method = builder.method;
        this.navId = builder.navId;
        this.navClass = builder.navClass;
        this.hrefVars = builder.hrefVars;
    }

    public static class Builder {
        private String rel;
        private String href;
        private String method;
        private String navId;
        private String navClass;
        private HrefVars hrefVars;

        public Builder rel(String rel) {
            this.rel = rel;
            return this;
        }

        public Builder href(String href) {
            this.href = href;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder navId(String navId) {
            this.navId = navId;
            return this;
        }

        public Builder navClass(String navClass) {
            this.navClass = navClass;
            return this;
        }

        public Builder hrefVars(HrefVars hrefVars) {
            this.hrefVars = hrefVars;
            return this;
        }
        
        /**
         * Entry point for a fluent chain such as aMenuItemVO().rel(...).href(...).build().
         */
        public static Builder aMenuItemVO() {
            return new Builder();
        }

        public MenuItemLinkVO build() {
            return new MenuItemLinkVO(this);
        }
        
    }

	@Override
	public int describeContents() {
		return 0;
	}

	public String getHref() {
		return href;
	}

    public HrefVars getHrefVars() {
        return hrefVars;
    }

    public String getMethod() {
        return method;
    }

    public String getNavId() {
        return navId;
    }

    public String getRel() {
        return rel;
    }

    @Override
    public String toString() {
        // Formats the inherited identity string plus rel, navId and href through a looked-up
        // format string; method, navClass and hrefVars are left out.
        return String.format(StringLookup.lookup(1), super.toString(), rel, navId, href);
    }
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(rel);
		parcel.writeString(href);
		parcel.writeString(method);
		parcel.writeString(navId);
        parcel.writeString(navClass);
        // A null hrefVars is written as a null marker, and the Parcel constructor reads it back as
        // null with the HrefVars class loader.
        parcel.writeParcelable(hrefVars, 0);
	}

}
