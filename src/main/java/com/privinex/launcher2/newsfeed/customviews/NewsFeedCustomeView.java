package com.privinex.launcher2.newsfeed.customviews;

/**
 * Common contract for the news feed custom views.
 *
 */
public interface NewsFeedCustomeView {

  /**
   * Initializes the view's child references.
   */
  public void init();

  /**
   * Updates the view with the given data.
   */
  public void updateContent(Object object);

}
