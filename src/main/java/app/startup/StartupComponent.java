package app.startup;

import android.content.Context;

import java.util.List;

/**
 * A component set up at app start: dependencies lists the component classes to set up first.
 */
public interface StartupComponent {
    Object create(Context context);

    List dependencies();
}
