package com.privinex.launcher2.buzz;

/**
 * Result of a HomepackIdFetcher lookup, delivered on the main thread.
 */
public interface HomepackFetchListener {

    void onHomepackFound(String id);

    void onHomepackNotFound();

    void onFetchFailed(Exception e);
}
