// Stand-in for AndroidX Core's androidx.core.internal.view.SupportMenuItem, under the name the code gives it.
package app.menu;

public interface MenuItemImpl extends android.view.MenuItem {
}
