package com.velterex.greenfoot;

/**
 * A text style and size for GreenfootImage. Styles are numbered as java.awt.Font does: 0 plain,
 * 1 bold, 2 italic, 3 both.
 */
public class Font
{
	/**
	 * Handed to Typeface.defaultFromStyle, which uses the same 0 to 3 numbers.
	 */
	private int   style;
	private float size;

	public Font(int style, float size)
	{
		this.style = style;
		// In pixels, as Paint.setTextSize takes it.
		this.size = size;
	}

	public void setStyle(int style)
	{
		this.style = style;
	}

	public int getStyle()
	{
		return style;
	}

	public float getSize()
	{
		return size;
	}

	/**
	 * A new Font of the same style at the given size.
	 */
	public Font deriveFont(float size)
	{
		return new Font(style, size);
	}
}
