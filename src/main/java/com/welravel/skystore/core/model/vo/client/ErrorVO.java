/*
 * Immutable error description filled in through the Builder. anErrorVO() starts with zero codes
 * and a null message, the setters chain, and build() copies the current values into a new ErrorVO.
 * Fields that were never set read back as 0 or null, so a code of 0 looks the same as one that was
 * never set.
 */
package com.welravel.skystore.core.model.vo.client;

public class ErrorVO {

    private final int errorCode;
    private final int locationCode;
    private final String message;
    private final int messageId;

    private ErrorVO(Builder builder) {
        this.message = builder.message;
        this.errorCode = builder.errorCode;
        this.locationCode = builder.locationCode;
        this.messageId = builder.messageId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationCode() {
        return locationCode;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageId() {
        return messageId;
    }

    public static class Builder {
        private int errorCode;
        private int locationCode;
        private String message;
        private int messageId;

        public static Builder anErrorVO() {
            return new Builder();
        }

        /**
         * Each call yields an independent object, so the builder can be reused after a change.
         */
        public ErrorVO build() {
            return new ErrorVO(this);
        }

        public Builder errorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder locationCode(int locationCode) {
            this.locationCode = locationCode;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder messageId(int messageId) {
            this.messageId = messageId;
            return this;
        }
    }
}
