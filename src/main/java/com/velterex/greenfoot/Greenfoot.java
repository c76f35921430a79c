package com.velterex.greenfoot;

public class Greenfoot
{
	/**
	 * Must be set before mouseClicked or GreenfootImage(String) is used.
	 */
	private static Kertas kertas;

	public static void setKertas(Kertas k)
	{
		kertas = k;
	}

	public static Kertas getKertas()
	{
		return kertas;
	}

	/**
	 * True during the frame after a single tap whose touch held the actor.
	 */
	public static boolean mouseClicked(Actor actor)
	{
		// Checked first, so the touch list is only read in a tap frame.
		if (!MouseInfo.SINGLETAPUP) return false;
		for (int i = 0; i < kertas.MouseTouch.size(); i++)
			if (kertas.MouseTouch.get(i).ActorOnTouch == actor) return true;
		return false;
	}
}
