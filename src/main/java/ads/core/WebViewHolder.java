package ads.core;

import android.webkit.WebView;

/**
 * Holds the web view an ad is shown in.
 */
public class WebViewHolder {
    public WebView webView;
}
