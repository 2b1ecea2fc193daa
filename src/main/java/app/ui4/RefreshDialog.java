/*
 * Confirmation dialog for refreshing the owning shop panel. It adds an orange refresh button that
 * shows an icon and the cost taken from owner.provider.levels and runs an ActionRunnable with code
 * 25. It also adds a NO result button with value 0 and a wrapped question label.
 */
package app.ui4;

import app.common.CommonHelpers;
import app.game.AppHelper;
import app.game.UiFactory;
import app.progression.ActionRunnable;
import app.ui.BaseDialog;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class RefreshDialog extends BaseDialog {
  public final ShopItemPanel owner;

  public RefreshDialog(ShopItemPanel owner, String title) {
    super(title, true);
    this.owner = owner;
  }

  @Override
  public final void populateContent(Table content) {
    this.getButtonsTable().add(UiFactory.createButtonWithIcons("SHOP_PANEL.REFRESH", "btn_orange_glass", AppHelper.getDrawable2("bg_cost"), this.owner.provider.levels, false, new ActionRunnable(this, 25)));
    this.addResultButton("NO", 0, null);
    CommonHelpers.addWrappedLabel(content, AppHelper.getText("SHOP_PANEL.REFRESH.ASK"));
  }
}
