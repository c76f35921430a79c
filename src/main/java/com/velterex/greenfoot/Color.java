package com.velterex.greenfoot;

public class Color
{
	public static final Color WHITE = new Color(255, 255, 255);
	public static final Color white = WHITE;

	/**
	 * Each channel 0 to 255, as Color.rgb expects.
	 */
	private final int r, g, b;

	public Color(int r, int g, int b)
	{
		this.r = r;
		this.g = g;
		this.b = b;
	}

	/**
	 * The same colour as an Android colour int, fully opaque.
	 */
	public int getAndColor()
	{
		return android.graphics.Color.rgb(r, g, b);
	}
}
