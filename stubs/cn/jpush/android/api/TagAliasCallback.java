// Stand-in for the push SDK's alias/tag callback (cn.jpush.android.api.TagAliasCallback).
package cn.jpush.android.api;

import java.util.Set;

/**
 * Answer to {@link JPushInterface#setAliasAndTags}: 0 when set, 6002 when the network timed out.
 */
public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
