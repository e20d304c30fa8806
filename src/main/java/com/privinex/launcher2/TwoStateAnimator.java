/*
 * Animates a float between 0 and a fixed end value in either direction, reusing one ValueAnimator.
 * expand and collapse both go through animateTo, which starts from the current animated value, or
 * from 0 before the first run. This means reversing midway continues from the current value. The
 * state field holds the direction in progress, and TwoStateAnimatorListener resets it to NONE when
 * the animator ends. Callers read values through getAnimator.
 */
package com.privinex.launcher2;

import android.animation.ValueAnimator;

public final class TwoStateAnimator {

	private ValueAnimator animator;
	private long duration;
	private float startValue;
	private float endValue;
	private boolean initial = true;
	private Object tag = null;
	
	public static final int EXPAND  = 1;
	public static final int COLLAPSE = 2;
	public static final int NONE = 0;
	/**
	 * Holds EXPAND or COLLAPSE while a run is in progress, and NONE before the first run or after
	 * a run ends.
	 */
	int state = NONE;
	
	public TwoStateAnimator( long interval, float endValue ){
		this.animator = ValueAnimator.ofFloat( new float[]{ 0.0f, endValue } ).setDuration(interval);
		this.duration = interval;
		this.startValue = 0.0f;
		this.endValue = endValue;
		this.animator.addListener( new TwoStateAnimatorListener(this) );
	}

	private void animateTo( int next ){
        long currentTime = this.animator.getCurrentPlayTime();
        float end = ( next == EXPAND ) ? this.endValue : this.startValue ;
        // Before the first call the animator may never have run, so the start is taken as 0
        // instead of its animated value.
        float start = ( this.initial ) ? this.startValue : ((Float)this.animator.getAnimatedValue()).floatValue();
        // Cancelling a running animator fires the end listener, which resets state to NONE, so the
        // new state is assigned only after the cancel.
        this.animator.cancel();
        this.state = NONE;
        this.state = next;

        // The run time is the full duration scaled by the share of the range left to cover, clamped
        // to [0, duration]: with a duration of 300 and 40% of the range to cover, the run takes 120ms.
        long remainDuration = (long)( this.duration * Math.abs(end - start) / Math.abs(this.endValue - this.startValue) );
        remainDuration = Math.max( 0l, Math.min(remainDuration, this.duration) );
        
        this.animator.setDuration( remainDuration );
        this.animator.setFloatValues(start, end);
        this.animator.start();
        this.initial = false;		
	}

	public void expand(){
		this.animateTo(EXPAND);
	}

	public void collapse(){
		this.animateTo(COLLAPSE);
	}
	
	public void setTag(Object tag){
		this.tag = tag;
	}

	public Object getTag(){
		return this.tag;
	}

	public ValueAnimator getAnimator(){
		return this.animator;
	}

}
