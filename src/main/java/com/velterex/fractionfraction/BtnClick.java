/*
 * Base for clickable buttons: a click swaps in a shrunken copy of the image for a frame countdown,
 * then runs onClick and restores the original. Subclasses replace the image and onClick.
 */
package com.velterex.fractionfraction;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class BtnClick extends Actor
{
    protected GreenfootImage image=null;
    private int jeda=0;
    
    public void addedToWorld(World world){
        image = new GreenfootImage("nextbtn.png");
        setImage(image);
    }
    public void onClick()
    {
        Latar teras = (Latar) getWorld();
        teras.onPlayAgain();
    }
    
    public void act() 
    {
        if(jeda>0) jeda--;
        if(Greenfoot.mouseClicked(this))
        {
            // shrink the button briefly as click feedback, then fire onClick when the delay runs out
            GreenfootImage img = new GreenfootImage(image);
            img.scale((int)(img.getWidth()*0.9), (int)(img.getHeight()*0.9));
            setImage(img);
            // With the decrement at the start of each act, onClick fires 19 acts after the click,
            // when the count reaches 1. A new click restarts the countdown.
            jeda=20;
        }
        if(jeda==1) 
        {
            onClick();
            setImage(image);
        }
    }    
}
