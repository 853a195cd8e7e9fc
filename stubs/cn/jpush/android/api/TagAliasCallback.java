// Stand-in for JPush's alias/tag result callback (cn.jpush.android.api.TagAliasCallback).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** responseCode 0 means the alias and tags were taken. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
