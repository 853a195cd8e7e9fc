// Stand-in for the Weibo share SDK's post (com.sina.weibo.sdk.api.WeiboMultiMessage): its text and
// linked page.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public WebpageObject mediaObject;
}
