/*
 * Holds the XinGe access ids and secret keys for iOS and Android, plus the iOS develop flag, in
 * one lazily created instance. Static register methods and instance setters write the same fields.
 * The pushers read the credentials, and getPushEnvironment reads the flag.
 * MobileMessagePushManager fills a platform's credentials at construction only when its id is 0 or
 * its key is empty, so values registered before that are kept.
 */
package com.fr.plugin.mobile.push.old;

/**
 * 存了推送信息配置，现在只支持信鸽，就存信鸽的配置信息。
 */
public class FMobilePusherSettingManager {
    /**
     * 0 counts as unset: MobileMessagePushManager replaces the pair when it sees 0 or an empty
     * key.
     */
    private long accessId_iOS;
    private long accessId_android;
    private String secretKey_iOS;
    private String secretKey_android;

    /**
     * False until set, so getPushEnvironment gives 1 by default.
     */
    private boolean isDevelop;//标志是否是调试环境

    private static FMobilePusherSettingManager mobilePusherSettingManager;

    private FMobilePusherSettingManager() {

    }

    public static FMobilePusherSettingManager getInstance() {
        if (mobilePusherSettingManager == null) {
            mobilePusherSettingManager = new FMobilePusherSettingManager();
        }
        return mobilePusherSettingManager;
    }

    /**
     * Sets the iOS id and key together on the shared instance.
     */
    public static void registerIOSXinGeInfo(long access_id, String secret_key) {
        getInstance().accessId_iOS = access_id;
        getInstance().secretKey_iOS = secret_key;
    }

    public static void registerIOSPushEnvironment(boolean isDev) {
        getInstance().isDevelop = isDev;
    }


    /**
     * Sets the Android id and key together on the shared instance.
     */
    public static void registerAndroidXinGeInfo(long access_id, String secret_key) {
        getInstance().accessId_android = access_id;
        getInstance().secretKey_android = secret_key;
    }

    public long getAccessId_iOS() {
        return accessId_iOS;
    }

    public void setAccessId_iOS(long accessId_iOS) {
        this.accessId_iOS = accessId_iOS;
    }

    public long getAccessId_android() {
        return accessId_android;
    }

    public void setAccessId_android(long accessId_android) {
        this.accessId_android = accessId_android;
    }

    public String getSecretKey_iOS() {
        return secretKey_iOS;
    }

    public void setSecretKey_iOS(String secretKey_iOS) {
        this.secretKey_iOS = secretKey_iOS;
    }

    public String getSecretKey_android() {
        return secretKey_android;
    }

    public void setSecretKey_android(String secretKey_android) {
        this.secretKey_android = secretKey_android;
    }

    public boolean isDevelop() {
        return isDevelop;
    }

    public void setDevelop(boolean develop) {
        isDevelop = develop;
    }
}
