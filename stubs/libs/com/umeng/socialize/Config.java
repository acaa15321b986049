// Stand-in for Umeng share's Config (com.umeng.umsdk:share-core, not served here).
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
