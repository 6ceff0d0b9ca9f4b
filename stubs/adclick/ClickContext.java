/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the context of a
 * recorded ad click: the two ways to add the click signal to the URL and the listener told the
 * final URL.
 */
package adclick;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

public class ClickContext {
    public final Context context;
    public final View webView;
    public final UriSigner signalProvider;
    public final UriSigner clickHandler;
    public final ClickListener listener;

    public ClickContext(Context context, View webView, UriSigner signalProvider, UriSigner clickHandler, ClickListener listener) {
        this.context = context;
        this.webView = webView;
        this.signalProvider = signalProvider;
        this.clickHandler = clickHandler;
        this.listener = listener;
    }

    /** Adds the click signal to a URL (a). */
    public interface UriSigner {
        Uri a(Uri uri, Context context, View view, Activity activity) throws SignalException;
    }

    /** Told the URL to open (a). */
    public interface ClickListener {
        void a(String url, Object extras);
    }
}
