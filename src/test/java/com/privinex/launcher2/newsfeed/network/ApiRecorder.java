package com.privinex.launcher2.newsfeed.network;

import com.privinex.launcher2.newsfeed.activities.NewsScreens;
import com.privinex.stub.NewsServer;

import org.json.JSONObject;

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
        NewsScreens.waitFor(() -> statuses.contains(FINISH));
        return statuses.contains(SUCCESS) ? SUCCESS : FAILURE;
    }
}
