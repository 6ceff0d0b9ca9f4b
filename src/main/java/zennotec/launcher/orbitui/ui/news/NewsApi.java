/*
 * Retrofit interface of the news service (NewsService). The filters are sent as query parameters
 * "country", "language" and "category" with the names the filter dialog stores ("united states",
 * "english", "technology" ...); a filter that is not set is left out.
 */
package zennotec.launcher.orbitui.ui.news;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface NewsApi {
    @GET("news")
    Call<NewsResponse> getNews(@QueryMap Map<String, String> filters);
}
