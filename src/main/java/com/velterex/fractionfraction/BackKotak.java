/*
 * Actor that, on being added to a world, loads its image and takes a sequence number from a
 * class-wide counter that every instance shares.
 */
package com.velterex.fractionfraction;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class BackKotak extends Actor
{
    private static int numID=0;

    public Kotak kotak;
    private int ID=0;

    public void addedToWorld(World world){
        setImage(new GreenfootImage("backkotak.png"));
        ID=numID;
        numID++;
    }

    public void act() 
    {
    }  

}
