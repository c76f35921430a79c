/*
 * Per-pointer touch record plus shared per-frame input flags. Kertas fills the record's position
 * and touched state from touch events, links an actor to it through setActorOnTouch, and clears
 * the static swipe, tap and move flags after each frame. getX and getY turn the stored screen
 * position into world units through the Kertas registered with Greenfoot.
 */
package com.velterex.greenfoot;

public class MouseInfo
{
	public Actor             ActorOnTouch   = null;
	private int              pointerId      = 0;
	public float             mLastTouchX    = 0;
	public float             mLastTouchY    = 0;
	public static boolean    SINGLETAPUP    = false;
	public boolean           touched        = false;
	public static boolean    MOUSEMOVED     = false;
	public static final int  NO_SWIPE       = 0;
	public static final int  SWIPE_RIGHT    = 1;
	public static final int  SWIPE_LEFT     = 2;
	public static final int  SWIPE_UP       = 3;
	public static final int  SWIPE_DOWN     = 4;
	/**
	 * Shared by all pointers; Kertas resets it to NO_SWIPE after each frame.
	 */
	private static int       SWIPE_STATE    = NO_SWIPE;
	public boolean           moved          = false;

	public void setActorOnTouch(Actor a)
	{
		ActorOnTouch = a;
		// The link goes both ways, so the actor can reach this record.
		ActorOnTouch.setMouseInfo(this);
	}

	public final int getX()
	{
		// Stored values are raw screen pixels; the conversion uses the current focus and scale.
		return (int) Greenfoot.getKertas().getMouseX(mLastTouchX);
	}

	public final int getY()
	{
		return (int) Greenfoot.getKertas().getMouseY(mLastTouchY);
	}

	/**
	 * @return the swipeState
	 */
	public static int getSwipeState()
	{
		return SWIPE_STATE;
	}

	/**
	 * @param swipeState
	 *          the swipeState to set
	 */
	public static void setSwipeState(int swipeState)
	{
		MouseInfo.SWIPE_STATE = swipeState;
	}

	public int getPointerId() {
		return pointerId;
	}

	public void setPointerId(int pointerId) {
		this.pointerId = pointerId;
	}
}
