package web.internal;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * Makes the support library view of a WebView through the installed provider.
 */
public abstract class WebViewProviderFactory {
    public static WebViewProviderFactory factory;

    public abstract WebViewProviderBoundaryInterface createWebView(WebView webView);
}
