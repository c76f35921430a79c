package com.velterex.greenfoot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

/**
 * A bitmap that actors and worlds show, drawn on with the current colour and font. Its
 * transparency is applied when it is drawn.
 */
public class GreenfootImage
{
	private Bitmap bitmap;
	private Paint  paint        = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Font   font         = new Font(0, 24f);
	private int    transparency = 255;

	/**
	 * Loads a PNG from the app's assets.
	 */
	public GreenfootImage(String filename)
	{
		try (InputStream in = Greenfoot.getKertas().getContext().getAssets().open(filename))
		{
			// decodeStream gives an immutable bitmap, and Canvas can only draw on a mutable one,
			// hence the ARGB_8888 copy. The file must decode as an image.
			bitmap = BitmapFactory.decodeStream(in).copy(Bitmap.Config.ARGB_8888, true);
		} catch (IOException e)
		{
			throw new IllegalArgumentException("Could not load image from: " + filename, e);
		}
	}

	public GreenfootImage(GreenfootImage image)
	{
		bitmap = image.bitmap.copy(Bitmap.Config.ARGB_8888, true);
		paint = new Paint(image.paint);
		// The Font is shared, not copied: setStyle on one image's font changes the other's.
		font = image.font;
		transparency = image.transparency;
	}

	public GreenfootImage(int width, int height)
	{
		// Starts fully transparent, with Paint's default colour until setColor.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public int getWidth()
	{
		return bitmap.getWidth();
	}

	public int getHeight()
	{
		return bitmap.getHeight();
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public void scale(int width, int height)
	{
		// Replaces the bitmap, so an earlier getBitmap result keeps the old size.
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public void setColor(Color color)
	{
		paint.setColor(color.getAndColor());
	}

	public void fill()
	{
		new Canvas(bitmap).drawColor(paint.getColor());
	}

	public Font getFont()
	{
		return font;
	}

	public void setFont(Font font)
	{
		this.font = font;
	}

	/**
	 * Draws text with its left end at x and its baseline at y.
	 */
	public void drawString(String text, int x, int y)
	{
		new Canvas(bitmap).drawText(text, x, y, textPaint());
	}

	/**
	 * Draws text centred on x, with its baseline at y.
	 */
	public void drawStringCentered(String text, int x, int y)
	{
		// Text 40 wide, centred on 35, starts at x 15.
		drawString(text, (int) (x - textPaint().measureText(text) * 0.5f), y);
	}

	private Paint textPaint()
	{
		// The font is applied when text is drawn, so setFont affects only later text.
		paint.setTextSize(font.getSize());
		paint.setTypeface(Typeface.defaultFromStyle(font.getStyle()));
		return paint;
	}

	/**
	 * 0 is invisible, 255 opaque.
	 */
	public void setTransparency(int t)
	{
		transparency = t;
	}

	public int getTransparency()
	{
		return transparency;
	}
}
