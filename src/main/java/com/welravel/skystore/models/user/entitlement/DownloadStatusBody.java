/*
 * Immutable response body carrying one download-status string. It is created either by the public
 * constructor or by Builder: the static factory starts an empty builder, downloadStatus sets the
 * value, and build copies that value into a new instance.
 */
package com.welravel.skystore.models.user.entitlement;

import com.welravel.skystore.models.ResponseDtoBase;

public class DownloadStatusBody extends ResponseDtoBase {

    private final String downloadStatus;

    private DownloadStatusBody(Builder builder) {
        downloadStatus = builder.downloadStatus;
    }

    public DownloadStatusBody(String downloadStatus){
        this.downloadStatus = downloadStatus;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * A builder whose downloadStatus is never called yields a body whose status is null.
     */
    public static class Builder {
        private String downloadStatus;

        public static Builder aServerDownloadStatusRequest(){
            return new Builder();
        }

        public DownloadStatusBody build(){
            return new DownloadStatusBody(this);
        }

        public Builder downloadStatus(String downloadStatus) {
            this.downloadStatus = downloadStatus;
            return this;
        }
    }

}
