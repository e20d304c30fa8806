package com.privinex.launcher2;

/**
 * Handed to the all-apps panes when they are set up; items are not dragged here.
 */
public class DragController {
}
