package com.privinex.launcher2.newsfeed.network;

import static org.junit.Assert.fail;

import com.privinex.stub.NewsServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Records what a service reports to its listener, as a screen would receive it. */
public class ApiRecorder implements ServerResponseListener {

    public final List<Integer> statuses = new ArrayList<Integer>();
    public JSONObject response;

    public static void startServer() {
        try {
            NewsServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void onServerResponse(int responseStatus, int operation, JSONObject json) {
        statuses.add(responseStatus);
        if (responseStatus == SUCCESS || responseStatus == FAILURE) {
            response = json;
        }
    }

    /** Runs the main looper until the request has finished; returns the result status. */
    public int await() {
        long end = System.currentTimeMillis() + 20000;
        while (!statuses.contains(FINISH)) {
            if (System.currentTimeMillis() > end) {
                fail("no answer: " + statuses);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return statuses.contains(SUCCESS) ? SUCCESS : FAILURE;
    }
}
