package com.galsavik.jioads.utils;

/**
 * Names the SDK shares with the ad server: request and response header keys, and the sizes of
 * companion and dynamic-display ads ("WIDTHxHEIGHT").
 */
public final class Constants {

    private Constants() {
    }

    /** The ad server's base URL: the system property "jioads.server.url" (unset: no server). */
    public static String serverUrl() {
        String url = System.getProperty("jioads.server.url");
        if (url == null) return "";
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public enum HeaderKeys {
        JIO_DATA("X-Jio-Data"),
        Content_Type("Content-Type");

        private final String key;

        HeaderKeys(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public enum ResponseHeaderKeys {
        JIO_DATA("X-Jio-Data"),
        Content_Type("Content-Type");

        private final String responseHeader;

        ResponseHeaderKeys(String responseHeader) {
            this.responseHeader = responseHeader;
        }

        public String getResponseHeader() {
            return responseHeader;
        }
    }

    public enum CompanionAdSize {
        SIZE_300x250("300x250"),
        SIZE_320x50("320x50"),
        SIZE_320x100("320x100"),
        SIZE_728x90("728x90");

        private final String companionAdSize;

        CompanionAdSize(String companionAdSize) {
            this.companionAdSize = companionAdSize;
        }

        public String getCompanionAdSize() {
            return companionAdSize;
        }
    }

    public enum DynamicDisplaySize {
        SIZE_160x600("160x600"),
        SIZE_300x250("300x250"),
        SIZE_300x50("300x50"),
        SIZE_300x600("300x600"),
        SIZE_320x100("320x100"),
        SIZE_320x50("320x50"),
        SIZE_728x90("728x90"),
        SIZE_970x250("970x250"),
        SIZE_970x90("970x90");

        private final String dynamicSize;

        DynamicDisplaySize(String dynamicSize) {
            this.dynamicSize = dynamicSize;
        }

        public String getDynamicSize() {
            return dynamicSize;
        }
    }
}
