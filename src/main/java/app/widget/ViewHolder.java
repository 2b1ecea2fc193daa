package app.widget;

import android.view.View;

/**
 * Holds the view whose visibility an animation listener sets.
 */
public class ViewHolder {
    public final View view;

    public ViewHolder(View view) {
        this.view = view;
    }
}
