/*
 * Bundles string properties such as a key, an app id, a version, a version name and device
 * parameters. Every constructor sets channelId to the same literal.
 */
package com.alvotro.app.model.bean;

public class DeviceProperties {
    private String channelId;
    private String appId;
    private String accessToken;
    private String version;
    private String key;
    private String deviceParams;
    private String versionName;

    /**
     * Sets all four given values; accessToken and deviceParams stay null until they are set.
     */
    public DeviceProperties(String key, String appId, String version, String versionName) {
        this.key = key;
        this.appId = appId;
        this.version = version;
        this.versionName = versionName;
        this.channelId = "90004";
    }

    /**
     * The parameter order is key, version, appId, while the four-argument form takes appId before
     * version, so swapped arguments compile silently.
     */
    public DeviceProperties(String key, String version, String appId) {
        this.key = key;
        this.appId = appId;
        this.version = version;
        this.channelId = "90004";
    }

    /**
     * Leaves key, versionName, accessToken and deviceParams null.
     */
    public DeviceProperties(String version, String appId) {
        this.appId = appId;
        this.version = version;
        this.channelId = "90004";
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDeviceParams() {
        return deviceParams;
    }

    public void setDeviceParams(String deviceParams) {
        this.deviceParams = deviceParams;
    }
}
