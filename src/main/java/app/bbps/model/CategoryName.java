/*
 * Holds a single category name, which callers set directly or through setName.
 */
package app.bbps.model;

public final class CategoryName {
    public String name;

    public void setName(String name) {
        this.name = name;
    }
}
