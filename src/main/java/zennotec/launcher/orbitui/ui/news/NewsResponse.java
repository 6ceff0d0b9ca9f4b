/*
 * The news service's reply: the articles under "results".
 */
package zennotec.launcher.orbitui.ui.news;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import zennotec.launcher.orbitui.models.NewsArticle;

public final class NewsResponse {
    @SerializedName("results")
    public List<NewsArticle> results;
}
