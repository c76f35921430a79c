/*
 * Button that uses the answer image and, when its click delay ends, calls inputResult on the Latar
 * world.
 */
package com.velterex.fractionfraction;

import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class BtnAnswer extends BtnClick
{
    public void addedToWorld(World world){
        image = new GreenfootImage("answerbtn.png");
        setImage(image);
    }

    public void onClick()
    {
        Latar teras = (Latar) getWorld();
        teras.inputResult();
    }  
}
