/*
 * Plain holder for one category: numeric id, name and section id string.
 */
package com.renvetix.sdkfm.model;

@SuppressWarnings("WeakerAccess")
public class CategoryBean {
    public int categoryId;
    public String categoryName;
    public String sectionId;
}
