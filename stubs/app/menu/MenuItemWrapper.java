// Stand-in for AndroidX AppCompat's androidx.appcompat.view.menu.MenuItemWrapperICS, under the name the code gives
// it: a platform MenuItem over a support menu item.
package app.menu;

import android.content.Context;

public final class MenuItemWrapper implements android.view.MenuItem {
    public final Context context;
    public final MenuItemImpl wrapped;

    public MenuItemWrapper(Context context, MenuItemImpl wrapped) {
        this.context = context;
        this.wrapped = wrapped;
    }

    @Override
    public int getItemId() {
        return wrapped.getItemId();
    }

    @Override
    public int getGroupId() {
        return wrapped.getGroupId();
    }

    @Override
    public int getOrder() {
        return wrapped.getOrder();
    }

    @Override
    public android.view.MenuItem setTitle(java.lang.CharSequence a0) {
        wrapped.setTitle(a0);
        return this;
    }

    @Override
    public android.view.MenuItem setTitle(int a0) {
        wrapped.setTitle(a0);
        return this;
    }

    @Override
    public java.lang.CharSequence getTitle() {
        return wrapped.getTitle();
    }

    @Override
    public android.view.MenuItem setTitleCondensed(java.lang.CharSequence a0) {
        wrapped.setTitleCondensed(a0);
        return this;
    }

    @Override
    public java.lang.CharSequence getTitleCondensed() {
        return wrapped.getTitleCondensed();
    }

    @Override
    public android.view.MenuItem setIcon(android.graphics.drawable.Drawable a0) {
        wrapped.setIcon(a0);
        return this;
    }

    @Override
    public android.view.MenuItem setIcon(int a0) {
        wrapped.setIcon(a0);
        return this;
    }

    @Override
    public android.graphics.drawable.Drawable getIcon() {
        return wrapped.getIcon();
    }

    @Override
    public android.view.MenuItem setIntent(android.content.Intent a0) {
        wrapped.setIntent(a0);
        return this;
    }

    @Override
    public android.content.Intent getIntent() {
        return wrapped.getIntent();
    }

    @Override
    public android.view.MenuItem setShortcut(char a0, char a1) {
        wrapped.setShortcut(a0, a1);
        return this;
    }

    @Override
    public android.view.MenuItem setNumericShortcut(char a0) {
        wrapped.setNumericShortcut(a0);
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return wrapped.getNumericShortcut();
    }

    @Override
    public android.view.MenuItem setAlphabeticShortcut(char a0) {
        wrapped.setAlphabeticShortcut(a0);
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return wrapped.getAlphabeticShortcut();
    }

    @Override
    public android.view.MenuItem setCheckable(boolean a0) {
        wrapped.setCheckable(a0);
        return this;
    }

    @Override
    public boolean isCheckable() {
        return wrapped.isCheckable();
    }

    @Override
    public android.view.MenuItem setChecked(boolean a0) {
        wrapped.setChecked(a0);
        return this;
    }

    @Override
    public boolean isChecked() {
        return wrapped.isChecked();
    }

    @Override
    public android.view.MenuItem setVisible(boolean a0) {
        wrapped.setVisible(a0);
        return this;
    }

    @Override
    public boolean isVisible() {
        return wrapped.isVisible();
    }

    @Override
    public android.view.MenuItem setEnabled(boolean a0) {
        wrapped.setEnabled(a0);
        return this;
    }

    @Override
    public boolean isEnabled() {
        return wrapped.isEnabled();
    }

    @Override
    public boolean hasSubMenu() {
        return wrapped.hasSubMenu();
    }

    @Override
    public android.view.SubMenu getSubMenu() {
        // Returns the inner item's submenu itself, whereas AppCompat returns a platform wrapper
        // around it.
        return wrapped.getSubMenu();
    }

    @Override
    public android.view.MenuItem setOnMenuItemClickListener(android.view.MenuItem.OnMenuItemClickListener a0) {
        // Passes the listener on as it is, so a click reports the inner item, whereas AppCompat
        // wraps the listener so that it receives this wrapper.
        wrapped.setOnMenuItemClickListener(a0);
        return this;
    }

    @Override
    public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
        return wrapped.getMenuInfo();
    }

    @Override
    public void setShowAsAction(int a0) {
        wrapped.setShowAsAction(a0);
    }

    @Override
    public android.view.MenuItem setShowAsActionFlags(int a0) {
        wrapped.setShowAsActionFlags(a0);
        return this;
    }

    @Override
    public android.view.MenuItem setActionView(android.view.View a0) {
        // Passes the view straight through, whereas AppCompat wraps a CollapsibleActionView so its
        // expand and collapse calls still arrive, and getActionView unwraps it.
        wrapped.setActionView(a0);
        return this;
    }

    @Override
    public android.view.MenuItem setActionView(int a0) {
        wrapped.setActionView(a0);
        return this;
    }

    @Override
    public android.view.View getActionView() {
        return wrapped.getActionView();
    }

    @Override
    public android.view.MenuItem setActionProvider(android.view.ActionProvider a0) {
        // Forwards the provider unwrapped, whereas AppCompat wraps it for the support item and
        // getActionProvider returns the original.
        wrapped.setActionProvider(a0);
        return this;
    }

    @Override
    public android.view.ActionProvider getActionProvider() {
        return wrapped.getActionProvider();
    }

    @Override
    public boolean expandActionView() {
        return wrapped.expandActionView();
    }

    @Override
    public boolean collapseActionView() {
        return wrapped.collapseActionView();
    }

    @Override
    public boolean isActionViewExpanded() {
        return wrapped.isActionViewExpanded();
    }

    @Override
    public android.view.MenuItem setOnActionExpandListener(android.view.MenuItem.OnActionExpandListener a0) {
        // Passed on unwrapped, whereas AppCompat wraps the listener so its callbacks receive this
        // wrapper.
        wrapped.setOnActionExpandListener(a0);
        return this;
    }

}
