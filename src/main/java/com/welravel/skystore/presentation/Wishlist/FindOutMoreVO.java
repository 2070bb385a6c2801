/*
 * Holds a title and a drawable as int resource ids, built through a Builder that starts either
 * empty or from a copy of an existing instance; WishlistAdapter resolves them to a string and an
 * icon.
 */
package com.welravel.skystore.presentation.Wishlist;

public class FindOutMoreVO {

    private int title;
    private int drawable;

    private FindOutMoreVO(Builder builder) {
        this.title = builder.title;
        this.drawable = builder.drawable;
    }

    public static Builder Builder() {
        return new Builder();
    }

    /**
     * Copies both values, so a caller can change one of them and build a new instance while vo
     * stays as it was.
     */
    public static Builder Builder(FindOutMoreVO vo) {
        Builder builder = new Builder();

        builder.title = vo.title;
        builder.drawable = vo.drawable;

        return builder;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getTitle() {
        return title;
    }

    public static final class Builder {
        private int title;
        private int drawable;

        private Builder() {

        }

        /**
         * Sets the title id and returns the builder for chaining, like drawable below.
         */
        public Builder getTitle(int title){
            this.title = title;
            return this;
        }

        public Builder drawable(int drawable){
            this.drawable = drawable;
            return this;
        }

        public FindOutMoreVO build(){
            return new FindOutMoreVO(this);
        }
    }
}
