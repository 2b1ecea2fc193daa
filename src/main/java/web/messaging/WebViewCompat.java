/*
 * Adds or removes a named web message listener on a WebView through the provider boundary
 * interface. Both paths first check that the message listener feature is supported and otherwise
 * throw that feature's unsupported exception. createBoundary wraps the provider created for a
 * WebView in a ListenerHolder of kind 2. The add path turns the allowed-origin set into an array
 * and wraps the PostMessageListener in a ListenerHolder and ListenerAdapter before passing it on.
 * getLoadedPackageInfo reads the loaded WebView package by reflection on
 * android.webkit.WebViewFactory.
 */
package web.messaging;

import common.adapter.ListenerAdapter;
import web.internal.ListenerHolder;
import web.internal.WebViewFeature;
import web.internal.WebViewProviderFactory;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public abstract class WebViewCompat {
    public static final int DEFAULT_FLAGS = 0;

    static {
        // The parsed results are discarded; these calls run once, when the class is loaded.
        Uri.parse("*");
        Uri.parse("");
    }

    public static void addWebMessageListener2(WebView webView, String name, Set<String> set, PostMessageListener postMessageListener) {
        WebViewFeature webViewFeature = WebViewFeature.messageListenerFeature;
        if (webViewFeature.isSupported()) {
            ListenerHolder boundary = createBoundary(webView);
            // Each string in the set becomes one rule passed with the listener; an empty set gives
            // an empty array.
            String[] rules = (String[]) set.toArray(new String[0]);
            ListenerHolder listenerHolder = new ListenerHolder(0, false);
            listenerHolder.listener = postMessageListener;
            ((WebViewProviderBoundaryInterface) boundary.listener).addWebMessageListener(name, rules, new ListenerAdapter(listenerHolder, 2));
            return;
        }
        throw WebViewFeature.unsupportedException();
    }

    public static PackageInfo getLoadedPackageInfo() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The method is static, so it is invoked with a null target; reflection failures surface
        // as the declared checked exceptions.
        return (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo", new Class[0]).invoke(null, new Object[0]);
    }

    public static ListenerHolder createBoundary(WebView webView) {
        // A new provider is created for the WebView on every call and is not cached.
        WebViewProviderBoundaryInterface provider = WebViewProviderFactory.factory.createWebView(webView);
        ListenerHolder adHolder = new ListenerHolder(2, false);
        adHolder.listener = provider;
        return adHolder;
    }

    public static void removeWebMessageListener2(WebView webView, String name) {
        WebViewFeature webViewFeature = WebViewFeature.messageListenerFeature;
        if (webViewFeature.isSupported()) {
            ((WebViewProviderBoundaryInterface) createBoundary(webView).listener).removeWebMessageListener(name);
            return;
        }
        throw WebViewFeature.unsupportedException();
    }
}
