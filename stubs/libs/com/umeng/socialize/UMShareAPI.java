// Stand-in for Umeng share's UMShareAPI (com.umeng.umsdk:share-core, not served here). Sharing can't
// be had here; the app only fetches the instance.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }
}
