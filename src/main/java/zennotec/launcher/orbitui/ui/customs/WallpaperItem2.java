/*
 * One wallpaper of the server lists (static and live): the "wall_path", "wall_category",
 * "wall_thum", "wall_price" and "wall_size" values of a "msg" entry, plus its download count.
 * The screens read the same values under several names, so each is kept under each of them:
 * path / wallPath / imagePath are the file of the full image or video, thumb / wallThum the
 * thumbnail, category / wallCategory the category, price / priceType / accessType the price
 * ("free" or a price), all relative to UiHelpers.websiteUrl.
 */
package zennotec.launcher.orbitui.ui.customs;

public final class WallpaperItem2 {
    public final String wallPath;
    public final String path;
    public final String imagePath;
    public final String wallCategory;
    public final String category;
    public final String wallThum;
    public final String thumb;
    public final String wallPrice;
    public final String price;
    public final String priceType;
    public final String accessType;
    public final String wallSize;
    /** "downloads" of the entry; 0 when the server sends none. */
    public int downloads;

    public WallpaperItem2(String wallPath, String wallCategory, String wallThum, String wallPrice, String wallSize) {
        this.wallPath = wallPath;
        this.path = wallPath;
        this.imagePath = wallPath;
        this.wallCategory = wallCategory;
        this.category = wallCategory;
        this.wallThum = wallThum;
        this.thumb = wallThum;
        this.wallPrice = wallPrice;
        this.price = wallPrice;
        this.priceType = wallPrice;
        this.accessType = wallPrice;
        this.wallSize = wallSize;
    }
}
