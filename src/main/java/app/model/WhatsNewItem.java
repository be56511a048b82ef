/*
 * Plain holder of one entry's message and link, with no logic.
 */
package app.model;

/**
 * One entry of the what's-new list; hasUrl tells whether its link icon is shown.
 */
public class WhatsNewItem {
    public String message;
    public String url;
    public boolean hasUrl;
}
