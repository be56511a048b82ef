/*
 * Icon and arrow are boxed Integer rather than int so that null can mean no image; the class is a
 * plain holder with public fields.
 */
package items;

/**
 * One top-level row of the Burdwan dashboard's drawer: its icon, its title and, for rows that
 * open sub-items, an arrow. A null icon or arrow leaves that image empty.
 */
public final class NavItem {
    public Integer iconResId;
    public String title;
    public Integer arrowResId;

    public NavItem(Integer iconResId, String title, Integer arrowResId) {
        this.iconResId = iconResId;
        this.title = title;
        this.arrowResId = arrowResId;
    }
}
