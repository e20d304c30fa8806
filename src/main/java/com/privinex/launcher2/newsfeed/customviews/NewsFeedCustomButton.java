package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that acts as a button: after setTouchState() is called it
 * shows the active drawable while pressed and the inactive drawable once
 * released. A toggle state can be stored and read with setStateOn() and
 * getStateOn().
 */
public class NewsFeedCustomButton extends ImageView implements View.OnTouchListener {

  private final String TAG = (getClass().getSimpleName());

  private int mActive;

  private int mInactive;

  /**
   * When true, touches no longer swap the active and inactive drawables.
   */
  private boolean mIsToggleButton = false;

  private boolean mToggleStateOn = false;

  /**
   * Default constructor
   * 
   * @param context
   */
  public NewsFeedCustomButton(Context context) {
    super(context);
  }

  /**
   * Constructor with attributes
   * 
   * @param context
   * @param attrs
   */
  public NewsFeedCustomButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Constructor with attributes and default style
   * 
   * @param context
   * @param attrs
   * @param defStyle
   */
  public NewsFeedCustomButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Returns the stored toggle state of the button.
   */
  public boolean getStateOn() {
    return mToggleStateOn;
  }

  /**
   * @see android.view.View.OnTouchListener#onTouch(android.view.View,
   * android.view.MotionEvent)
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // The drawable swap happens only when this is not a toggle button. This class never sets the
    // flag to true.
    if (!mIsToggleButton) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        setImageDrawable(getResources().getDrawable(mActive));
      }

      if (event.getAction() == MotionEvent.ACTION_UP
          || event.getAction() == MotionEvent.ACTION_CANCEL) {
        setImageDrawable(getResources().getDrawable(mInactive));
      }
    }
    // Returning false leaves the event unconsumed, so the view's own press and click handling
    // still runs after the drawable swap.
    return false;
  }

  /**
   * 
   * @param state True Active or False In active.
   */
  public void setStateOn(boolean state) {
    // This only stores the flag. The drawable is left unchanged.
    this.mToggleStateOn = state;
  }

  /**
   * Sets the drawables shown while pressed and after release, and starts
   * listening to touches.
   * 
   * @param startState - The drawable resource shown while pressed.
   * @param endState - The drawable resource shown after release. 
   */
  public void setTouchState(int startState, int endState) {
    // The touch listener is attached only here, so onTouch never reads the resource ids before
    // they are set. Calling this again replaces both ids.
    this.mActive = startState;
    this.mInactive = endState;
    this.setOnTouchListener(this);
  }
}
