/*
 * Plain holder of a shop category's numeric id and its name, set and read through paired getters
 * and setters with no checks on either value.
 */
package com.ecommerce.modulelib.EcommBeans;

/**
 * One shop category: its id and name.
 */
public class CategoryGeSe {

    /**
     * Defaults to 0 until set, so an unset category reads as id 0.
     */
    private int category_id;
    private String category_name;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
