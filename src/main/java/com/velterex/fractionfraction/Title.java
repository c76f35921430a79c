/*
 * Actor that shows a text string, by default "Tulisan", as its image: a 400x100 picture in bold
 * 36-point dark red-brown, drawn when the actor is added to a world.
 */
package com.velterex.fractionfraction;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Color;
import com.velterex.greenfoot.Font;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Title extends Actor {

	private String tanya="";
	public Title()
	{
		tanya="Tulisan";
	}
    public Title(String judul)
    {
        tanya=judul;
    }
	public void setTulisan(String s)
	{
		GreenfootImage tes= new GreenfootImage(400,100);
		Font f1=tes.getFont();
		// bold
		f1.setStyle(1);
		// The bold style is set on the image's font before deriving the 36-point size from it.
		tes.setFont(f1.deriveFont(36f));
		tes.setColor(new Color(56,21,21));
		// The text starts 5 pixels from the left with its baseline at y=56.
		tes.drawString(s,5,56);
		this.setImage(tes);
	}

    @Override
    public void addedToWorld(World world) {
        setTulisan(tanya);
    }

}
