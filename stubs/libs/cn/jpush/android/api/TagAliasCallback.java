// Stand-in for JPush's TagAliasCallback (cn.jiguang.sdk:jpush, not served here).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
