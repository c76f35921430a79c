/*
 * Holds one digit in angka and redraws it as a new 70-by-70 bold image each time setAngka runs.
 * addedToWorld paints the starting digit once the box is in a world, and act advances the digit on
 * each tap that Greenfoot.mouseClicked reports.
 */
package com.velterex.fractionfraction;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Color;
import com.velterex.greenfoot.Font;
import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

/**
 * A box showing one digit, which steps 0, 1 … 9, 0 each time it is tapped.
 */
public class Kotak extends Actor
{
    private int angka = 0;

    public void addedToWorld(World world){
        setAngka(angka);
    }

    public void act()
    {
        // Adding 1 modulo 10 wraps 9 back to 0.
        if(Greenfoot.mouseClicked(this)) setAngka((angka + 1) % 10);
    }

    public int getAngka()
    {
        return angka;
    }

    public void setAngka(int a)
    {
        angka = a;
        GreenfootImage img = new GreenfootImage(70, 70);
        Font font = img.getFont();
        font.setStyle(1);
        img.setFont(font.deriveFont(48f));
        img.setColor(new Color(56,21,21));
        img.drawStringCentered("" + angka, 35, 52);
        setImage(img);
    }
}
