/*
 * One article of the news service's reply, as the news list shows it (title, source, summary,
 * date, picture) and opens it (link). Field names are the reply's JSON keys.
 */
package zennotec.launcher.orbitui.models;

import com.google.gson.annotations.SerializedName;

public final class NewsArticle {
    @SerializedName("title")
    private String title;
    @SerializedName("source_id")
    private String sourceId;
    @SerializedName("description")
    private String description;
    @SerializedName("pubDate")
    private String pubDate;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("link")
    private String link;

    public String getTitle() {
        return title;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
