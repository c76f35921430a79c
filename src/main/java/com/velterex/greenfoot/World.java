/*
 * Keeps all actors in one list grouped by layer, with mLayer holding where each layer starts in
 * that list. addObject and removeActor shift those start indices to match each insert or delete.
 * removeObject and removeObjects only flag actors. makeFront(Actor) queues a move to the end of
 * the actor's layer, and the no-argument makeFront applies every queued move in one pass. The
 * remaining members store size, background and colour.
 */
package com.velterex.greenfoot;

import java.util.ArrayList;
import java.util.List;

public class World {

    private GreenfootImage gambar;
    private ArrayList<Actor> actors = new ArrayList<>();
    /**
     * Entry i is the index in actors where layer i starts. A layer ends where the next one starts,
     * and the last layer runs to the end of the list.
     */
    private List<Integer> mLayer = new ArrayList<>();
    /**
     * Flat pairs of positions: the actor's index, then the index it should move to.
     */
    private List<Integer> requestFront = new ArrayList<>();
    private boolean bounded = false;
    private int width = 0, height = 0;
    private Color MainColor = Color.WHITE;

    public World()
    {

    }

    public World(int w, int h, int pixdens, boolean bound)
    {
        bounded = bound;
        width = w;
        height = h;
        setColor(Color.white);
    }

    public void setColor(Color warna)
    {
        MainColor = warna;
    }

    public Color getColor()
    {
        return MainColor;
    }

    public void act()
    {

    }

    public void onPause()
    {

    }

    public void onResume()
    {

    }

    public void onShowError(String errMSG)
    {

    }

    public void addObject(Actor actor, int posx, int posy)
    {
        addObject(0, actor, posx, posy);
    }

    public void addObject(int layerid, Actor actor, int posx, int posy)
    {
        if (actor != null)
        {
            // Missing layers are added as empty layers starting at the list end. For example, 4
            // actors with mLayer [0] and layerid 2 give [0,4,4].
            if(layerid >= mLayer.size())
            {
                for (int i = mLayer.size(); i <= layerid; i++) {
                    mLayer.add(actors.size());
                }
            }

            int tmpIndex = layerid + 1;

            // Every later layer now starts one slot further on, because the actor goes in before
            // them.
            for (int i = tmpIndex; i < mLayer.size(); i++) {
                mLayer.set(i, mLayer.get(i) + 1);
            }

            actor.setWorld(this);
            actor.setRequestRemove(false);
            actor.setLocation(posx, posy);
            actor.setLayerid(layerid);

            // The actor goes at the end of its own layer. The next layer's start was already
            // bumped, so minus one is its old start. For example, 3 actors with [0,2] added to
            // layer 0 give [0,3], and the actor is inserted at 2.
            if(tmpIndex < mLayer.size() )
            {
                actors.add(mLayer.get(tmpIndex) - 1, actor);
            }
            else
            {
                actors.add(actor);
            }
            actor.addedToWorld(this);
        }
    }

    public int getNumActor()
    {
        return actors.size();
    }

    public Actor getActorAt(int id)
    {
        if(id >=0 && id < actors.size())
        {
            return actors.get(id);
        }
        return null;
    }

    public final void removeActor(Actor actor)
    {
        if(actor != null)
        {
            for(int i=0;i< mLayer.size(); i++)
            {
                // Uses the actor's stored layer id, so that id must match the layer the actor sits
                // in.
                if(i > actor.getLayerid())
                {
                    mLayer.set(i, mLayer.get(i) - 1);
                }
            }

            actors.remove(actor);
        }
    }

    public final void removeObject(Actor actor)
    {
        if(actor != null)
        {
            // Only sets the flag; actors and mLayer stay unchanged here.
            actor.setRequestRemove(true);
        }
    }

    public final void removeObjects(List<Actor> acts)
    {
        if(actors == null)
            return;
        for (int i = acts.size()-1; i >= 0; i--) {
            acts.get(i).setRequestRemove(true);
        }
    }

    public final void setBackground(GreenfootImage gambar)
    {
        this.gambar = gambar;
    }

    public final GreenfootImage getBackground()
    {
        return this.gambar;
    }

    public final List getObjects(Class cls)
    {
        List<Actor> mTmp = new ArrayList<>();
        for (Actor act : actors)
        {
            // Subclasses of cls also match. A new list is built on each call.
            if(cls.isAssignableFrom(act.getClass()))
            {
                mTmp.add(act);
            }
        }
        return mTmp;
    }

    public int getWidth()
    {
        return this.width;
    }

    public int getHeight()
    {
        return this.height;
    }

    public void setWidth(int pix)
    {
        this.width = pix;
    }


    public void setHeight(int pix)
    {
        this.height = pix;
    }

    public void makeFront(Actor sprite)
    {
        int index = getIndexLayer(sprite.getLayerid());
        // The target is the last index of the layer. For example, a layer starting at 2 with 4
        // actors gives 5.
        requestFront.add(actors.indexOf(sprite));
        requestFront.add(index + getNumActorAtLayer(sprite.getLayerid()) - 1);
    }

    public void makeFront()
    {
        if(requestFront.size() == 0)
            return;
        // Pairs are applied newest first.
        for (int i = (requestFront.size()/2) - 1 ; i >= 0; i--)
        {
            if(requestFront.get((i * 2) + 0) < actors.size())
            {
                int from = requestFront.get((i * 2) + 0), to = requestFront.get((i * 2) + 1);
                Actor act = actors.get(from);
                // Inserting at to+1 and then removing from leaves the actor at index to. For
                // example, moving from 3 to 5 adds at 6, removes at 3, and the actor ends up at 5.
                actors.add(to + 1, act);
                // remove by position, not by the Integer object
                actors.remove(from);
                // The actors after it up to the target slot moved down one, so their queued
                // positions follow, and another request for the same actor finds it at the target.
                for (int j = 0; j < i; j++)
                {
                    int queued = requestFront.get(j * 2);
                    if (queued == from) requestFront.set(j * 2, to);
                    else if (queued > from && queued <= to) requestFront.set(j * 2, queued - 1);
                }
            }
        }
        requestFront = new ArrayList<Integer>();
    }

    public int getNumLayer()
    {
        return mLayer.size();
    }

    public int getNumActorAtLayer(int id)
    {
        // For example, [0,3] with 5 actors gives 3 in layer 0 and 5-3=2 in layer 1. An id past the
        // last layer makes List.get throw.
        if(id + 1 < mLayer.size())
        {
            return mLayer.get(id + 1) - mLayer.get(id);
        }
        else
        {
            return (getNumActor() - mLayer.get(id));
        }
    }

    public int getIndexLayer(int id)
    {
        return mLayer.get(id);
    }
}
