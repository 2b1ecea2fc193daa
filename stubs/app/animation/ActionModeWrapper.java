// Stand-in for AndroidX AppCompat's androidx.appcompat.view.SupportActionModeWrapper, under the name the code gives
// it: a platform ActionMode over a support action mode.
package app.animation;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

public final class ActionModeWrapper extends android.view.ActionMode {
    public final Context context;
    public final ActionModeHandle actionMode;

    public ActionModeWrapper(Context context, ActionModeHandle actionMode) {
        this.context = context;
        this.actionMode = actionMode;
    }

    @Override
    public void setTitle(CharSequence title) {
        actionMode.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        actionMode.setTitle(resId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        actionMode.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        actionMode.setSubtitle(resId);
    }

    @Override
    public void setCustomView(View view) {
        actionMode.setCustomView(view);
    }

    @Override
    public void invalidate() {
        actionMode.invalidate();
    }

    @Override
    public void finish() {
        actionMode.finish();
    }

    @Override
    public Menu getMenu() {
        // The action mode's menu is returned unchanged here. AppCompat's wrapper instead wraps it
        // in a platform menu wrapper over the support menu.
        return actionMode.getMenu();
    }

    @Override
    public CharSequence getTitle() {
        return actionMode.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return actionMode.getSubtitle();
    }

    @Override
    public View getCustomView() {
        return actionMode.getCustomView();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return actionMode.getMenuInflater();
    }
}
