package com.valnerix.mobileportal.model;

/**
 * A tile of a menu grid: its title and its image.
 */
public class TypeData {

    private String type;
    /**
     * A drawable resource id; 0 until setImg is called.
     */
    private int img;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
