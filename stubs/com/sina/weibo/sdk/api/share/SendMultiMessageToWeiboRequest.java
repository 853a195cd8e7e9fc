// Stand-in for the Weibo share SDK's share request
// (com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest): the message to post, which
// nothing receives here.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
