/*
 * Gson matches JSON keys to these field names, so an omitted title stays null and a renamed field
 * is no longer filled.
 */
package items;

/**
 * One page of the Burdwan dashboard's icon grid, read by Gson from a "bannerList" entry: the
 * labels of its eight tiles, in tile order. A page may leave the last titles out.
 */
public final class BannerModel {
    public String title1;
    public String title2;
    public String title3;
    public String title4;
    public String title5;
    public String title6;
    public String title7;
    public String title8;
}
