// Stand-in for Umeng share's PlatformConfig (com.umeng.umsdk:share-core, not served here). Sharing
// can't be had here, so the platform keys are not kept.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
