/*
 * Button whose image is drawn in code, not loaded from a file: a 400 by 50 dark fill with centered
 * white text, partly transparent. Its click calls playVideo on the Latar world.
 */
package com.velterex.fractionfraction;

import com.velterex.greenfoot.Color;
import com.velterex.greenfoot.Font;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class BtnHide extends BtnClick
{
    public void addedToWorld(World world){
        int sisi=50;
        image = new GreenfootImage(sisi*8,sisi);
        image.setColor(new Color(56,21,21));
        image.fill();

        image.setColor(Color.WHITE);
        Font font = image.getFont();
        font.setStyle(1);
        font=font.deriveFont(32f);
        image.setFont(font);
        // The x of half the width, 200, centers the text horizontally on the 400-pixel image.
        image.drawStringCentered("Hide Ads for This Session", (int)(image.getWidth()*0.5), 24);

        image.setTransparency(120);
        setImage(image);
    }

    public void onClick()
    {
        Latar teras = (Latar) getWorld();
        teras.playVideo();
    }
}
