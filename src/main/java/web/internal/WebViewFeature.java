package web.internal;

/**
 * A WebView feature that the installed WebView provider may offer. This host has no provider that
 * offers the support library features, so none is supported.
 */
public final class WebViewFeature {
    public static final WebViewFeature messageListenerFeature = new WebViewFeature("WEB_MESSAGE_LISTENER");
    public final String name;

    public WebViewFeature(String name) {
        this.name = name;
    }

    public boolean isSupported() {
        return false;
    }

    public static UnsupportedOperationException unsupportedException() {
        return new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
