// Stand-in for the Chartboost SDK's template view properties (decompiled here as ads.core.ViewProperties): only the members that the code calls.
package ads.core;

public class ViewProperties {
    public int maxWidth;
    public int maxHeight;
    public int screenWidth;
    public int screenHeight;
    public int currentX;
    public int currentY;
    public int currentWidth;
    public int currentHeight;
    public int defaultX;
    public int defaultY;
    public int defaultWidth;
    public int defaultHeight;
    public int forceOrientation = -1;
    public boolean allowOrientationChange = true;

    public void initializeCloseButtonIfNeeded() {
    }
}
