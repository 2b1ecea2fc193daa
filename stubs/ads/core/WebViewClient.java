// Stand-in for the Chartboost SDK's template web view client (decompiled here as ads.core.WebViewClient): only the members that the code calls.
package ads.core;

public class WebViewClient {
    public void onHideCustomView() {
    }
}
