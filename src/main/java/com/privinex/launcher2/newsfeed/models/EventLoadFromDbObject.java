/*
 * Pairs a list of events with an available-item count, both public.
 */
package com.privinex.launcher2.newsfeed.models;

import java.util.ArrayList;

public class EventLoadFromDbObject {

    public ArrayList<Event> listEvent = new ArrayList<Event>();
    public int avaiableItem;

}
