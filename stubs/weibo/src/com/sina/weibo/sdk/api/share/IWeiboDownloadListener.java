// Stand-in for the Weibo SDK's IWeiboDownloadListener, told when the user declines to install the Weibo client (outside SDK, no registry).
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {
    void onCancel();
}
