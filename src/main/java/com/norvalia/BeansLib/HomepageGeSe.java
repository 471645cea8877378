/*
 * A mutable pair: name reads null until setName runs, and drawableId is an int that reads 0 until
 * setDrawableId runs.
 */
package com.norvalia.BeansLib;

/**
 * One home-page tile: its label and its drawable.
 */
public class HomepageGeSe {

    private String name;
    private int drawableId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
