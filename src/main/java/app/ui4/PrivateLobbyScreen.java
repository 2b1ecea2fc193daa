/*
 * Private-match lobby screen whose content depends on the session type. With an
 * OnlineSessionClient controller, build shows a dialog with one tab per AccessMode and a holder.
 * Each mode's content in that holder is created on first selection and cached until clearViews or
 * reopen. The same build adds the mail button, whose unread state a listener on the user's profile
 * drives. With any other controller it instead shows a StorageSlotsTable listing the app's paused
 * environments. layoutContent positions whichever view build created, telling them apart by
 * whether switchTable is null.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisImageTextButton;
import com.kotcrab.vis.ui.widget.VisTable;

import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.game.GameApp;
import app.game.UiFactory;
import app.game2.ChangeListener2;
import app.game2.ProgressListener;
import app.game2.UserGameData;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.progression.ActionRunnable;
import app.replay.StartupAction;
import app.locale.Localizer;
import app.ui.WalletPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class PrivateLobbyScreen extends GameScreen {
    public static String privateText(String key) {
        // A null or empty key translates the bare PRIVATE_MATCH prefix; otherwise a dot is
        // inserted, so SWITCH_ACCOUNT is passed as .SWITCH_ACCOUNT.
        return Localizer.translate("PRIVATE_MATCH", key != null && !key.isEmpty() ? ".".concat(key) : "");
    }

    public static void setNoticeIcon(VisImageButton button, boolean show) {
        if (button == null) {
            return;
        }

        // The icon is found by name, so repeated calls never stack icons: an existing one is kept
        // when show is true and removed when it is false.
        Actor existing = button.findActor("notice-icon");
        if (existing != null) {
            if (!show) {
                existing.remove();
            }
            return;
        }

        if (!show) {
            return;
        }

        Drawable noticeDrawable = AppHelper.getDrawable2("ic_notice");
        Image noticeIcon = new Image(noticeDrawable);
        noticeIcon.setSize(noticeDrawable.getMinWidth(), noticeDrawable.getMinHeight());
        noticeIcon.setOrigin(Align.center);
        noticeIcon.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.scaleTo(1.2f, 1.2f, 0.5f),
                                Actions.scaleTo(1f, 1f, 0.5f))));
        noticeIcon.setName("notice-icon");
        button.addActor(noticeIcon);

        // The icon is centred on the right edge of the button image, 4 units below the button's
        // top.
        Actor buttonImage = button.getImage();
        float imageX = buttonImage.getX();
        float noticeX = imageX + buttonImage.getWidth();
        float noticeY = button.getHeight() - 4f;
        noticeIcon.setPosition(noticeX, noticeY, Align.center);
    }

    /**
     * Emptied and reopened at the start of every build.
     */
    public final DisposableRegistry resources;
    /**
     * AccessMode to its tab content, cleared only by clearViews and reopen.
     */
    public final HashMap actorCache;
    /**
     * Created once and added to the stage again on each online build.
     */
    public final VisImageButton mailButton;

    public GameController controller;
    public Table content;
    public ButtonGroup tabGroup;
    public Container contentHolder;
    public WalletPanel statusBar;
    public VisTable switchTable;
    public StorageSlotsTable switchAccountView;
    public ChangeListener2 unreadListener;

    public PrivateLobbyScreen(GameScreen parent) {
        super("PrivateLobby", parent);
        this.resources = new DisposableRegistry();
        this.actorCache = new HashMap();
        
        VisImageButton mailBtn = UiFactory.createImageButtonByName(
                "ic_mail",
                new StartupAction(8));
        this.mailButton = mailBtn;
    }

    public final void showSelectedTab() {
        Array buttons = this.tabGroup.getButtons();

        for (Iterator iterator = buttons.iterator(); iterator.hasNext();) {
            Button button = (Button) iterator.next();
            if (button.isChecked()) {
                // The checked tab is drawn above its siblings.
                button.toFront();
            } else {
                button.toBack();
            }
        }

        AccessMode selectedMode = (AccessMode) this.tabGroup.getChecked().getUserObject();
        HashMap cache = this.actorCache;
        Actor contentActor = (Actor) cache.get(selectedMode);

        // A mode other than create or enter caches null, which leaves the holder empty.
        if (contentActor == null) {
            if (selectedMode == AccessMode.create) {
                contentActor = new RuleTabsTable(this);
            } else if (selectedMode == AccessMode.enter) {
                contentActor = new PinEntryTable();
            }
            cache.put(selectedMode, contentActor);
        }

        this.contentHolder.setActor(contentActor);
        // The PIN field takes focus every time its tab is shown, whether or not the content was
        // cached.
        if (contentActor instanceof PinEntryTable) {
            PinEntryTable pinTable = (PinEntryTable) contentActor;
            pinTable.pinField.codeField.focusField();
        }
    }

    @Override
    public final void build() {
        DisposableRegistry reg = this.resources;
        // Disposing before reopening releases what the previous build registered while keeping the
        // registry usable for this one.
        reg.dispose();
        reg.reopen();

        super.build();

        this.controller = GameController.current();
        // Nulled so that a rebuild in the other mode leaves no stale view for layoutContent to
        // position.
        this.content = null;
        this.tabGroup = null;
        this.contentHolder = null;
        this.switchTable = null;

        if (this.controller instanceof OnlineSessionClient) {
            VisTable mainTable = new VisTable();
            mainTable.background(AppHelper.getDrawable2("bg_dialog"));
            mainTable.pad(0f, 16f, 16f, 16f).top().defaults().fillY();
            this.content = mainTable;

            this.tabGroup = new ButtonGroup();
            AccessMode[] modes = AccessMode.values();
            int modeIndex = 0;
            for (AccessMode mode : modes) {
                // The first tab uses the left background and every later tab the right one.
                boolean isFirst = modeIndex == 0;
                String bgSuffix = isFirst ? "left" : "right";
                String bgName = "btn_tab_blue_".concat(bgSuffix);

                Drawable tabIcon = AppHelper.getDrawable2("icon_actionType_" + mode.name());
                String labelText = privateText("ActionType." + mode.name());
                VisImageTextButton tabBtn = new VisImageTextButton(labelText, bgName, tabIcon);

                tabBtn.padRight(24f);

                tabBtn.getImageCell().size(tabIcon.getMinWidth(), tabIcon.getMinHeight()).padRight(8f);
                AppHelper.addClickAction(tabBtn, new ActionRunnable(this, 19), false);
                tabBtn.setUserObject(mode);
                this.tabGroup.add(tabBtn);

                Cell cell = mainTable.add(tabBtn);
                cell.padTop(-2f).size(320f, 76f).top();
                modeIndex++;
                // The first cell expands and aligns right and the last expands and aligns left,
                // pushing the tabs together toward the centre.
                if (modeIndex == 1) {
                    cell.expandX().right();
                } else if (modeIndex == AccessMode.values().length) {
                    cell.expandX().left();
                }
            }

            mainTable.row();
            Container holder = new Container();
            this.contentHolder = holder;
            holder.top().padTop(16f);
            // The holder spans as many columns as the tab row has.
            mainTable.add(holder).colspan(mainTable.getColumns()).grow();

            // Ensures a checked tab exists before showSelectedTab dereferences getChecked().
            if (this.tabGroup.getChecked() == null) {
                Array buttons = this.tabGroup.getButtons();
                Button firstButton = (Button) buttons.get(0);
                firstButton.setChecked(true);
            }
            this.showSelectedTab();
            this.stage.addActor(mainTable);
            this.switchAccountView = null;
        } else {
            // The profile choices are the keys of environments whose listener reports paused, in
            // the map's iteration order.
            LinkedList profiles = new LinkedList();
            GameApp gameApp = (GameApp) AppHelper.game;
            Iterator iter = gameApp.getEnvironments().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iter.next();
                ProgressListener listener = (ProgressListener) mapEntry.getValue();
                if (listener.isPaused()) {
                    profiles.add((String) mapEntry.getKey());
                }
            }

            GameApp gameAppCast = (GameApp) AppHelper.game;
            TextCallback callback = new TextCallback(gameAppCast, 2);
            this.switchTable = new VisTable();
            String switchTitle = privateText("SWITCH_ACCOUNT");
            String switchMsg = privateText("SWITCH_ACCOUNT.MESSAGE");
            StorageSlotsTable slotsTable = new StorageSlotsTable(switchTitle, switchMsg, profiles, callback);
            this.switchAccountView = slotsTable;

            this.switchTable.add(slotsTable).grow();
            this.stage.addActor(this.switchTable);
        }

        // The wallet panel exists only with a controller, which is why layoutContent and
        // clearViews check it for null.
        if (this.controller != null) {
            this.statusBar = new WalletPanel(this.controller);
            Actor statsActor = this.statusBar;
            this.stage.addActor(statsActor);
        } else {
            this.statusBar = null;
        }

        if (this.controller != null && this.controller instanceof OnlineSessionClient) {
            Actor mailBtnActor = this.mailButton;
            this.stage.addActor(mailBtnActor);

            GameController ctrl = this.controller;
            UserGameData sessionData = ctrl.profile;
            ChangeListener2 listener = new ChangeListener2(1, this, sessionData);
            this.unreadListener = listener;
            ctrl.addListener(sessionData, listener);

            // Invoked once by hand with the current pmUnreadCount so the mail button matches the
            // data before any change event arrives.
            this.unreadListener.invoke(this.controller, sessionData, "pmUnreadCount", sessionData.data.pmUnreadCount, 0);
        } else {
            this.unreadListener = null;
        }
    }

    @Override
    public final void clearViews() {
        super.clearViews();
        this.actorCache.clear();
        if (this.statusBar != null) {
            this.statusBar.dispose();
            this.statusBar = null;
        }
        // Unregisters from the same controller and profile the last build registered with.
        if (this.unreadListener != null) {
            GameController ctrl = this.controller;
            UserGameData sessionData = ctrl.profile;
            ChangeListener2 listener = this.unreadListener;
            ctrl.removeListener(sessionData, listener);
        }
    }

    @Override
    public final void layoutContent(boolean resized) {
        if (this.statusBar != null) {
            this.statusBar.reposition();
        }

        VisImageButton mailBtn = this.mailButton;
        // The mail button is right-aligned 16 units left of the option button and centred on its
        // height.
        float optX = this.optionButton.getX() - 16f;
        float optY = this.optionButton.getY();
        float halfHeight = this.optionButton.getHeight() / 2f;
        mailBtn.setPosition(optX, halfHeight + optY, Align.right);

        if (this.switchTable != null) {
            // The switch-account view leaves 16 at each side and starts at y 80; a 1280x720 world
            // gives 1248x528.
            float tableWidth = AppHelper.getWorldWidth() - 32;
            float tableHeight = AppHelper.getWorldHeight() - 192;
            this.switchTable.setSize(tableWidth, tableHeight);
            this.switchTable.setPosition(16f, 80f);
        } else {
            // The online dialog is a fixed 720x640, centred 56 below the screen centre.
            this.content.setSize(720f, 640f);
            float centerX = AppHelper.getCenterX();
            float centerY = AppHelper.getCenterY() - 56;
            this.content.setPosition(centerX, centerY, Align.center);
        }

        if (this.switchAccountView != null) {
            this.switchAccountView.updateUI();
        }
    }

    @Override
    public final void reopen() {
        // Clearing the cache first makes each mode's content be created again on its next
        // selection.
        this.actorCache.clear();
        super.reopen();
    }
}
