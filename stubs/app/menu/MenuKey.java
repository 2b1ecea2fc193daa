// Stand-in for AndroidX Core's androidx.core.internal.view.SupportMenu, under the name the code gives it.
package app.menu;

public interface MenuKey extends android.view.Menu {
}
