package com.prisalor.api;

/**
 * Receives the result of work done on a background thread, on that thread.
 */
public interface AsyncCallback<T> {
    /**
     * The result may be null. For the GETs in AppHttpUtils, null means the request failed.
     */
    void onResult(T result);
}
