/*
 * Request command for marking a deal read, built with a Builder. Gson serializes its deal, app,
 * user and device fields as the request body, while the processor URL only forms the endpoint.
 */
package com.solrafen.snappii.network.commands;

public class MarkDealAsReadCommand {
    /**
     * Transient, so Gson leaves it out of the serialized body.
     */
    private final transient String processorUrl;
    private final String dealId;
    private final long appId;
    private final String userId;
    private final String deviceId;

    private MarkDealAsReadCommand(Builder builder) {
        processorUrl = builder.processorUrl;
        dealId = builder.dealId;
        appId = builder.appId;
        userId = builder.userId;
        deviceId = builder.deviceId;
    }

    /**
     * Appends deals/read directly to the base, so the processor URL is expected to end with a path
     * separator.
     */
    public String getUrl() {
        return processorUrl + "deals/read";
    }

    /**
     * Fields left unset keep Java defaults, null for strings and 0 for appId, and build performs
     * no validation.
     */
    public static class Builder {
        private final String processorUrl;
        private String dealId;
        private long appId;
        private String userId;
        private String deviceId;

        public Builder(String processorUrl) {
            this.processorUrl = processorUrl;
        }

        public Builder setdDalId(String dealId) {
            this.dealId = dealId;
            return this;
        }

        public Builder setAppId(long appId) {
            this.appId = appId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public MarkDealAsReadCommand build() {
            return new MarkDealAsReadCommand(this);
        }
    }
}
