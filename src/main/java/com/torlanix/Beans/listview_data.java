package com.torlanix.Beans;

/**
 * One row of the report and profile lists: its title and icon.
 */
public class listview_data {

    private String name;
    private int photo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPhoto() {
        return photo;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }
}
