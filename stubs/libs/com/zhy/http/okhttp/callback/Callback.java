// Stand-in for OkHttpUtils' Callback (com.zhy:okhttputils 2.6.x, not served here).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Lacks the onBefore, onAfter and inProgress hooks of okhttputils' Callback.
 */
public abstract class Callback<T> {

    /** Runs on okhttp3's thread: turns a successful response into the result. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Runs on the main thread. */
    public abstract void onError(Call call, Exception e, int id);

    /** Runs on the main thread. */
    public abstract void onResponse(T response, int id);
}
