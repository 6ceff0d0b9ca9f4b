/*
 * One parallax (3D) wallpaper of the server list: its id, title and category, the URLs of the
 * original image, its depth map and its thumbnail, whether it is paid, and its download count.
 */
package zennotec.launcher.orbitui.ui.customs;

public final class WallpaperItem {
    public String id;
    public String title;
    public String category;
    /** Full URL of the original image. */
    public String original;
    /** Full URL of the depth map (brighter is nearer). */
    public String depth;
    /** Full URL of the thumbnail; empty when the server sends none. */
    public String thumb;
    public boolean paid;
    public int downloads;
}
