package com.velterex.greenfoot;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * An object in a World. Its location is the centre of its image; Kertas draws the image from its
 * top-left corner (getX0, getY0).
 */
public class Actor
{
	private World          world          = null;
	private GreenfootImage image          = null;
	private int            x              = 0;
	private int            y              = 0;
	private int            layerid        = 0;
	private boolean        requestRemove  = false;
	private boolean        requestRelease = false;
	private MouseInfo      mouseInfo      = null;

	public void addedToWorld(World world)
	{
	}

	public void act()
	{
	}

	public void setWorld(World world)
	{
		this.world = world;
	}

	public World getWorld()
	{
		return world;
	}

	public void setLocation(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getX0()
	{
		// Without an image the corner is the location itself. A 70-wide image at x 150 gives 115.
		return image == null ? x : x - image.getWidth() / 2;
	}

	public int getY0()
	{
		return image == null ? y : y - image.getHeight() / 2;
	}

	public void setLayerid(int layerid)
	{
		this.layerid = layerid;
	}

	public int getLayerid()
	{
		return layerid;
	}

	public void setImage(GreenfootImage image)
	{
		this.image = image;
	}

	public GreenfootImage getImage()
	{
		return image;
	}

	public void setRequestRemove(boolean remove)
	{
		requestRemove = remove;
	}

	public boolean isRequestRemove()
	{
		return requestRemove;
	}

	/**
	 * A touch takes hold of this actor, which cancels an earlier release request.
	 */
	public void setMouseInfo(MouseInfo info)
	{
		mouseInfo = info;
		requestRelease = false;
	}

	public MouseInfo getMouseInfo()
	{
		return mouseInfo;
	}

	public void releaseMouseinfo()
	{
		mouseInfo = null;
	}

	public void setRequestRelease(boolean release)
	{
		requestRelease = release;
	}

	public boolean isRequestRelease()
	{
		return requestRelease;
	}

	/**
	 * True when the world point (px, py) lies on this actor's image.
	 */
	public boolean onMousePan(int px, int py)
	{
		// Right and bottom edges are excluded: a 70-wide image with x0 115 covers 115 to 184.
		return image != null && px >= getX0() && px < getX0() + image.getWidth()
				&& py >= getY0() && py < getY0() + image.getHeight();
	}

	public void canvasDraw(Canvas canvas, Paint paint, float px, float py)
	{
		// The image must be set before drawing.
		paint.setAlpha(image.getTransparency());
		canvas.drawBitmap(image.getBitmap(), px, py, paint);
	}
}
