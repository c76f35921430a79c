package com.velterex.greenfoot;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a tap into MouseInfo.SINGLETAPUP and a fling into MouseInfo's swipe state, by its main
 * direction. Kertas clears both after each frame.
 */
public class DragListener extends GestureDetector.SimpleOnGestureListener
{
	/**
	 * The Kertas is not kept; all state goes to MouseInfo's statics.
	 */
	public DragListener(Kertas kertas)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		MouseInfo.SINGLETAPUP = true;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// Ties count as vertical. Screen y grows downward, so positive velocityY is a swipe down.
		if (Math.abs(velocityX) > Math.abs(velocityY))
			MouseInfo.setSwipeState(velocityX > 0 ? MouseInfo.SWIPE_RIGHT : MouseInfo.SWIPE_LEFT);
		else
			MouseInfo.setSwipeState(velocityY > 0 ? MouseInfo.SWIPE_DOWN : MouseInfo.SWIPE_UP);
		return true;
	}
}
