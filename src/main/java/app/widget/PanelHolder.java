package app.widget;

import android.view.View;

/**
 * Holds the view of an ad panel.
 */
public class PanelHolder {
    public View view;
}
