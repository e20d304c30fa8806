/*
 * Part of the stand-in server (see LauncherServer): the tracking beacons. It records each
 * beacon's path and query so that a run can see which were sent.
 */
package com.privinex.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Beacons {

    private static final List<String> received = new ArrayList<>();

    private Beacons() {
    }

    static void handle(HttpExchange ex) throws IOException {
        synchronized (received) {
            received.add(ex.getRequestURI().toString());
            received.notifyAll();
        }
        LauncherServer.send(ex, 200, "image/gif", new byte[0]);
    }

    /** Waits up to timeoutMs for a beacon whose URI contains part. */
    public static boolean await(String part, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (String r : received) {
                    if (r.contains(part)) {
                        return true;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                received.wait(left);
            }
        }
    }
}
