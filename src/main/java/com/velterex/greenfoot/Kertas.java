/*
 * A SurfaceView that runs a render loop on its own thread and routes touch and pinch input into a
 * World of Actors. While the loop flag is set and a world and valid surface exist, each pass locks
 * the canvas, calls onDrawing and posts it. onDrawing fits the world to the view on the first
 * frame after setWorld, then translates by the focus point, scales, runs the world and each
 * actor's act, and draws background tiles and actors layer by layer. Touch handling on the UI
 * thread keeps one MouseInfo per pointer id, pans the focus and hands actors to touches. resume
 * must be called to start the loop thread, and pause stops and joins it.
 */
package com.velterex.greenfoot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Kertas extends SurfaceView implements Runnable
{
	
	private static final double                    NANOS                 = 1e9;
	private static final int                       MAX_SIZE              = 50;
    /**
     * Seeded with the construction time so the first calcfps call already has a start timestamp.
     */
    private LinkedList<Long>                       fpstimes              = new LinkedList<Long>() {{add(Long.valueOf(System.nanoTime()));}};
	private World                                  world;
	private SurfaceHolder                          mHolder;

	/**
	 * Both detectors are built in init and are fed every event at the top of onTouchEvent.
	 */
	private ScaleGestureDetector                   mScaleDetector;
	private GestureDetector                        mGestureDetector;
	/**
	 * Screen pixels per world unit; onDrawing sets it to 0 on the first frame and lookScale raises
	 * it to the fit value.
	 */
	private float                                  mScaleFactor          = 1.f;
	/**
	 * Screen point where the world's centre, shifted by dScaleX/dScaleY, is drawn; the canvas is
	 * translated here before scaling.
	 */
	private float                                  mFocusX               = 0.f;
																						
	private float                                  mFocusY               = 0.f;

	/**
	 * World-unit offset of the focus from the world centre, grown in onScaleBegin when the focus
	 * moves to the pinch centre.
	 */
	private float                                  dScaleX               = 0.f;
	private float                                  dScaleY               = 0.f;
	private float                                  mCenterX              = 0.f;
	private float                                  mCenterY              = 0.f;
	/**
	 * Screen edges of the scaled world, recomputed by setBoundScreen.
	 */
	private float                                  minScreenX            = 0.f;
	private float                                  minScreenY            = 0.f;
	private float                                  maxScreenX            = 0.f;
	private float                                  maxScreenY            = 0.f;

	/**
	 * Draw origin in world units; the world centre sits at the canvas origin after translation, so
	 * this starts at minus half the world size.
	 */
	private float                                  poX                   = 0.f;
	private float                                  poY                   = 0.f;

	/**
	 * When true the next onDrawing redoes the fit-and-centre setup; set by init, setWorld and
	 * setAwal.
	 */
	private boolean                                mAwal                 = true;

	/**
	 * Volatile because the UI thread writes it and the loop thread reads it.
	 */
	private volatile boolean                       pausedMode            = false;
	/**
	 * Records that onPause was sent, so onPause and onResume each fire once per transition.
	 */
	private boolean                                adaPause              = false;
	public boolean                                 canScaled             = true;
	/**
	 * Indexed by pointer id: a record is only appended when an id equals the current size, and
	 * records are never removed.
	 */
	public List<MouseInfo>                         MouseTouch            = new ArrayList<MouseInfo>();
	public static final int                        RATAAN_VERTICAL       = 0;
	public static final int                        RATAAN_HORIZONTAL     = 1;
	/**
	 * Chooses which axis lookScale fits the world to.
	 */
	private int                                    ModeRataan            = RATAAN_VERTICAL;
	
	private Paint                                  paint                 = new Paint();
	private static int                             FPSTARGET             = 60;
	private static int                             SLEEPTIME             = 16;

	private Thread                                 mThread               = null;
	/**
	 * Loop flag for run; cleared by pause, set by resume.
	 */
	private volatile boolean                       isItOk                = false;

	public Kertas(Context context)
	{
		super(context);
		init();
	}
	public Kertas(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	public Kertas(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		mHolder = getHolder();
        Greenfoot.setKertas(this);
		mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
		mGestureDetector = new GestureDetector(getContext(), new DragListener(this));

		mAwal = true;
	}

			@Override
			public void run()
			{
				// Until a world is set and the surface is valid nothing is drawn and the loop
				// checks again at once.
				while (isItOk)
				{
					if (getWorld() != null)
					{
						if (!mHolder.getSurface().isValid()) continue;

						if (!pausedMode)
						{// berjalan
							try {
								// Measured fps at or above target adds a sleep of SLEEPTIME ms
								// before this frame.
								if (frameperseconds >= FPSTARGET)
									Thread.sleep(SLEEPTIME);
								if (adaPause)
								{
									if (getWorld() != null) getWorld().onResume();

									adaPause = false;
								}

								// onDrawing runs on this thread, while touch fields are written on
								// the UI thread.
								Canvas canvas = mHolder.lockCanvas();
										onDrawing(canvas);
								mHolder.unlockCanvasAndPost(canvas);
							} catch (InterruptedException e) {
							}
						} else {
							if (!adaPause)
							{
								if (getWorld() != null) getWorld().onPause();

								adaPause = true;
							}
						}
					}
				}
			}

			/**
			 * Clearing the flag ends run after its current pass; join then waits for that.
			 */
			public void pause()
			{
				isItOk = false;
				try
				{
					if (mThread != null) mThread.join();
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				mThread = null;
			}

			public void resume()
			{
				// Any running loop thread is stopped first, so one loop thread at most is live.
				if (mThread != null) pause();
				isItOk = true;
				mThread = new Thread(this);
				mThread.start();
				if (getWorld() != null) getWorld().onResume();
			}

			public final void setWorld(World world)
			{
				this.world = world;
				// Forces the fit-and-centre setup for the new world on the next frame.
				mAwal = true;
			}

			@Override
			public boolean onTouchEvent(MotionEvent event)
			{

				// Both detectors see the event before the switch, so isInProgress reflects this
				// event.
				mScaleDetector.onTouchEvent(event);
				mGestureDetector.onTouchEvent(event);

				final int action = event.getActionMasked();

				

				switch (action)
				{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				{
					final int pointerIndex = event.getActionIndex();
					final int pointerId = event.getPointerId(pointerIndex);

						// An id equal to the list size gets a new record; a known id reuses its
						// slot.
						if (pointerId == MouseTouch.size())
						{
							MouseInfo ms = new MouseInfo();
							ms.ActorOnTouch = null;
							ms.mLastTouchX = event.getX(pointerIndex);
							ms.mLastTouchY = event.getY(pointerIndex);
							ms.touched = true;
							ms.setPointerId(pointerId);
							MouseTouch.add(ms);
						} else {
							MouseTouch.get(pointerId).mLastTouchX = event.getX(pointerIndex);
							MouseTouch.get(pointerId).mLastTouchY = event.getY(pointerIndex);
							MouseTouch.get(pointerId).touched = true;
						}
						// All actor links are dropped and each touched pointer is hit-tested
						// again, so every pointer may pick up the topmost free actor.
						releaseAllMouse();
						for (int i = 0; i < MouseTouch.size(); i++)
							getActorOnPan(i);
					break;
				}
				case MotionEvent.ACTION_MOVE:
				{

					for (int i = 0; i < MouseTouch.size(); ++i)
					{// possible multi touch
						final int pointerIndex = event.findPointerIndex(i);
						// The loop counter is used as a pointer id here, over every id that
						// MouseTouch holds, and findPointerIndex returns -1 for ids that are not
						// present.
						if (i < 0 || pointerIndex < 0 || pointerIndex >= event.getPointerCount()) continue;
						// Only pointer 0 pans, and only with no pinch and no held actor; the focus
						// moves by the finger's delta and is then clamped.
						if (canScaled && !mScaleDetector.isInProgress() && i == 0 && MouseTouch.get(0).ActorOnTouch == null)
						{
							final float dx = event.getX(pointerIndex) - MouseTouch.get(i).mLastTouchX;
							final float dy = event.getY(pointerIndex) - MouseTouch.get(i).mLastTouchY;
							mFocusX += dx;
							mFocusY += dy;

							setBoundScreen();
						}
						// A pinch or swipe makes the held actor release, and the break leaves
						// later pointers un-updated for this event.
						if (((canScaled && mScaleDetector.isInProgress()) || (MouseInfo.getSwipeState() != MouseInfo.NO_SWIPE))
								&& MouseTouch.get(i).ActorOnTouch != null)
						{
							MouseTouch.get(i).ActorOnTouch.setRequestRelease(true);
							MouseTouch.get(i).ActorOnTouch.releaseMouseinfo();
							break;
						}
						MouseTouch.get(i).moved = true;
						MouseTouch.get(i).mLastTouchX = event.getX(pointerIndex);
						MouseTouch.get(i).mLastTouchY = event.getY(pointerIndex);
					}
					MouseInfo.MOUSEMOVED = true;
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_POINTER_UP:
				{

					// Index taken from the action bits, as getActionIndex does.
					final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					final int pointerId = event.getPointerId(pointerIndex);
					if (pointerId < MouseTouch.size())
					{
						if (MouseTouch.get(pointerId).ActorOnTouch != null)
						{
							MouseTouch.get(pointerId).ActorOnTouch.setRequestRelease(true);
							MouseTouch.get(pointerId).ActorOnTouch.releaseMouseinfo();
						}
						// The record stays in the list so later ids keep their slots.
						MouseTouch.get(pointerId).touched = false;
						MouseTouch.get(pointerId).moved = false;
					}
					break;
				}
				}

				return true;
			}

			private final void releaseAllMouse()
			{
				// Walks backward clearing both sides of each link: the actor's MouseInfo through
				// releaseMouseinfo and the record's actor.
				for (int i = MouseTouch.size() - 1; i >= 0; i--)
				{//untuk pencocokan aktor bahwa dia itu sudah direlease atau masih touch
					if (MouseTouch.get(i).ActorOnTouch != null) MouseTouch.get(i).ActorOnTouch.releaseMouseinfo();
					MouseTouch.get(i).ActorOnTouch = null;
				}
			}

			public final void getActorOnPan(int id)
			{
				if (getWorld() == null) return;
				if (MouseTouch.get(id) == null) return;
				if (!MouseTouch.get(id).touched) return;
				int mX1 = getMouseX(id);
				int mY1 = getMouseY(id);
				// Searches from the last actor index down; the first actor that reports the point
				// and has no MouseInfo yet is taken, so actors held by another pointer are
				// skipped.
				for (int i = getWorld().getNumActor() - 1; i >= 0; i--)
				{
					if (getWorld().getActorAt(i).onMousePan(mX1, mY1))
					{
						if (getWorld().getActorAt(i).getMouseInfo() == null)
						{
							MouseTouch.get(id).setActorOnTouch(getWorld().getActorAt(i));
							break;
						}
					}
				}
			}

			public final void setAwal(boolean m)
			{
				this.mAwal = m;
			}

			public final void lookScale()
			{
				// Example: view 1080 wide, world 540 wide gives xFit 2, so a factor of 0 becomes 2
				// and 7 becomes 5; a fit above 5 wins over the cap.
				if (getModeRataan() == RATAAN_HORIZONTAL)
				{
					float xFit = (this.getWidth() * 1.0f) / getWorld().getWidth();
					mScaleFactor = Math.max(xFit, Math.min(mScaleFactor, 5.0f));
				} else {
					float yFit = (this.getHeight() * 1.0f) / getWorld().getHeight();
					mScaleFactor = Math.max(yFit, Math.min(mScaleFactor, 5.0f));
				}
			}

					public void        onDrawing(Canvas canvas)
					{
						// Frame rate is measured here, on each drawn frame.
						frameperseconds = calcfps();
						if (mAwal)
						{
								mAwal = false;

								// A world with zero width or height takes the view's size.
								if (world.getWidth() == 0) world.setWidth(getWidth());
								if (world.getHeight() == 0) world.setHeight(getHeight());
								this.mFocusX = getWidth() * 0.5f;
								this.mFocusY = getHeight() * 0.5f;

								this.mCenterX = 0.f;
								this.mCenterY = 0.f;
								if (MouseTouch != null && MouseTouch.size() > 0)
								{
									MouseTouch.get(0).mLastTouchX = this.mFocusX;
									MouseTouch.get(0).mLastTouchY = this.mFocusY;
								}
								this.dScaleX = 0.f;
								this.dScaleY = 0.f;
								// With mCenter at 0, the world's top-left is drawn half a world
								// left of and above the focus, centring it on screen.
								this.poX = (this.mCenterX - getWorld().getWidth() * 0.5f);
								this.poY = (this.mCenterY - getWorld().getHeight() * 0.5f);
								// Zero forces lookScale to raise the factor to exactly the fit
								// value.
								this.mScaleFactor = 0.f;
								lookScale();
								setBoundScreen();
						}
						//clear background;
						paint.setColor(getWorld().getColor().getAndColor());

						canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);
						canvas.save();
						canvas.translate(mFocusX, mFocusY);
						canvas.scale(mScaleFactor, mScaleFactor);
											getWorld().act();
											if (getWorld().getBackground() != null)
											{
												// Tiles the background bitmap from the origin across
												// the world's full size.
												for (int i = 0; i < world.getWidth(); i += getWorld().getBackground().getWidth())
													for (int j = 0; j < world.getHeight(); j += getWorld().getBackground().getHeight())
														canvas.drawBitmap(getWorld().getBackground().getBitmap(), poX + i, poY + j, paint);
											}
											// Actors are grouped by layer: getIndexLayer gives the
											// first index and getNumActorAtLayer the count, and an
											// actor whose layer id does not match is skipped.
											for (int lay = 0; lay < getWorld().getNumLayer(); lay++)
											{
												int iat = getWorld().getIndexLayer(lay);
												int numat = getWorld().getNumActorAtLayer(lay);
												for (int f = 0; f < numat; f++)
												{
													Actor actor = getWorld().getActorAt(iat+f);
													if (actor == null || actor.getLayerid() != lay) continue;
													//periksa dulu bahwa actor berada dalam layer yang benar
													if (actor.isRequestRemove())
													{
														getWorld().removeActor(actor);
														// The step back expects removeActor to shift the
														// later actors down, so the actor that takes this
														// slot is still drawn this frame.
														f--;
													} else {
														// An actor whose MouseInfo now points to another
														// actor is told to release.
														if (actor.getMouseInfo() != null)
														{// jika onmousepan tidak valid maka kirim release=true
															if (actor.getMouseInfo().ActorOnTouch != null)
															{
																if (!actor.getMouseInfo().ActorOnTouch.equals(actor) && !actor.isRequestRelease()) actor.setRequestRelease(true);
															}
														}
														if (actor.getImage() != null)
															actor.canvasDraw(canvas, paint, poX + actor.getX0(), poY + actor.getY0());
														actor.act();
													}
												}
											}
										
										// Called once all layers are drawn and acted.
										getWorld().makeFront();
						canvas.restore();

						// Per-frame input flags are cleared after every actor has acted, so each
						// is seen for one frame.
						MouseInfo.setSwipeState(MouseInfo.NO_SWIPE);
						if (MouseInfo.SINGLETAPUP) MouseInfo.SINGLETAPUP = false;
						if (MouseInfo.MOUSEMOVED) MouseInfo.MOUSEMOVED = false;
					}

					public final int getMouseX(int id)
					{
						return (int) getMouseX(MouseTouch.get(id).mLastTouchX);
					}

					/**
					 * Example: world width 800, dScaleX 0, focus 540, scale 2 and touch x 740 give
					 * 400 + 200 / 2 = 500.
					 */
					public final float getMouseX(float x)
					{
						return (world.getWidth() * 0.5f - dScaleX + (x - mFocusX) / mScaleFactor);
					}

					public final int getMouseY(int id)
					{
						return (int) getMouseY(MouseTouch.get(id).mLastTouchY);
					}

					public final float getMouseY(float y)
					{
						return (world.getHeight() * 0.5f - dScaleY + (y - mFocusY) / mScaleFactor);
					}

			/**
			 * @return the modeRataan
			 */
			public int getModeRataan()
			{
				return ModeRataan;
			}

			/**
			 * @param modeRataan
			 *          the modeRataan to set
			 */
			public void setModeRataan(int modeRataan)
			{
				this.ModeRataan = modeRataan;
			}

			/**
			 * @return the world
			 */
			public final World getWorld()
			{
				return world;
			}

			/**
			 * Example: world 800 wide, scale 1, dScaleX 0, view 1080, focus 540: max 940 is below
			 * 1080 so focus becomes 680 and min 280; min above 0 then sets focus 400, min 0, max
			 * 800, so a narrow world is pinned to the left edge.
			 */
			public final void setBoundScreen()
			{
				//ceking bounding screen
				minScreenX = mFocusX + (-0.5f * world.getWidth() + dScaleX) * mScaleFactor;
				minScreenY = mFocusY + (-0.5f * world.getHeight() + dScaleY) * mScaleFactor;
				maxScreenX = mFocusX + (0.5f * world.getWidth() + dScaleX) * mScaleFactor;
				maxScreenY = mFocusY + (0.5f * world.getHeight() + dScaleY) * mScaleFactor;
				if (maxScreenX < getWidth())
				{
					maxScreenX = getWidth();
					mFocusX = maxScreenX - (0.5f * world.getWidth() + dScaleX) * mScaleFactor;
					minScreenX = mFocusX + (-0.5f * world.getWidth() + dScaleX) * mScaleFactor;
				}
				// This check runs after the right-edge one, so for a world narrower than the view
				// it decides the final position.
				if (minScreenX > 0)
				{
					mFocusX = (0.5f * world.getWidth() - dScaleX) * mScaleFactor;
					minScreenX = 0;
					maxScreenX = mFocusX + (0.5f * world.getWidth() + dScaleX) * mScaleFactor;
				}
				if (maxScreenY < getHeight())
				{
					maxScreenY = getHeight();
					mFocusY = maxScreenY - (0.5f * world.getHeight() + dScaleY) * mScaleFactor;
					minScreenY = mFocusY + (-0.5f * world.getHeight() + dScaleY) * mScaleFactor;
				}
				if (minScreenY > 0)
				{
					mFocusY = (0.5f * world.getHeight() - dScaleY) * mScaleFactor;
					minScreenY = 0;
					maxScreenY = mFocusY + (0.5f * world.getHeight() + dScaleY) * mScaleFactor;
				}
			}

			private double frameperseconds = 0;

			private double calcfps()
			{
				long time = System.nanoTime();

				// elapsed time in seconds
				double timeElapsed = (time - fpstimes.getFirst()) / NANOS;

				fpstimes.addLast(time);
				// if more values than the given maximum size, forget the first (oldest) value
				if (fpstimes.size() > MAX_SIZE) fpstimes.removeFirst();

				double fps = 0d;
				// calculate fps from the number of stored timestamps over the elapsed time
				if (timeElapsed > 0) fps = (fpstimes.size() / timeElapsed);
				return fps;
			}
			
			public static int getFPSTARGET()
			{
				return FPSTARGET;
			}
			
			public static void setMaxFPS(int frameperseconds)
			{
				FPSTARGET = frameperseconds;
				// Example: 30 gives 33 ms; 0 throws ArithmeticException.
				SLEEPTIME = 1000 / FPSTARGET;
			}
			
			public boolean isPaused()
			{
				return pausedMode;
			}
			
			public void setPausedMode(boolean paused)
			{
				pausedMode = paused;
			}
			
			public float getScaleFactor()
			{
				return mScaleFactor;
			}
			
			private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
			{
				@Override
				public boolean onScaleBegin(ScaleGestureDetector detector)
				{
					if (!canScaled) return false;
					// The loop thread is stopped for the length of the gesture.
					pausedMode = true;
					pause();
					// The focus moves to the pinch centre and the offset is kept in world units,
					// so the same world point stays under the fingers: focus 540, pinch at 340,
					// scale 2 gives dx 200 and dScaleX up by 100, and getMouseX(340) is half the
					// world width minus 100 before and after.
					float dx = mFocusX - detector.getFocusX();
					float dy = mFocusY - detector.getFocusY();
					dScaleX += dx / mScaleFactor;
					dScaleY += dy / mScaleFactor;
					mCenterX += dx / mScaleFactor;
					mCenterY += dy / mScaleFactor;
					poX = (mCenterX - getWorld().getWidth() * 0.5f);
					poY = (mCenterY - getWorld().getHeight() * 0.5f);
					mFocusX = detector.getFocusX();
					mFocusY = detector.getFocusY();
					setBoundScreen();
					return true;
				}

				@Override
				public boolean onScale(ScaleGestureDetector detector)
				{
					if (!canScaled) return false;
					// Multiplies the running factor, then clamps it through lookScale and
					// re-bounds the screen.
					mScaleFactor *= detector.getScaleFactor();
					lookScale();
					setBoundScreen();
					// The loop thread was stopped in onScaleBegin and restarts on the first scale
					// step, or in onScaleEnd when the gesture had none.
					if (pausedMode)
					{
						resume();
						pausedMode = false;
					}
					return true;
				}
				
				@Override
				public void onScaleEnd(ScaleGestureDetector detector)
				{
					setBoundScreen();
					if (pausedMode)
					{
						resume();
						pausedMode = false;
					}
				}
				
			}
			
}
