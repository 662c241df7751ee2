package com.lansanex.consumer.guard.download.support;

/**
 * Callbacks for the start and end of one download.
 */
public interface DownloadListener {

    /**
     * Called when downloading start.
     */
    public void onStart();

    /**
     * Called when downloading complete.
     */
    public void onComplete(String path);

}
