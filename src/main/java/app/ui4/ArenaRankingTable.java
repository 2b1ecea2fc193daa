/*
 * Builds a ranking panel for one arena rule and category. The constructor starts the load: the
 * FRIEND category goes through fetchRemoteData with a ResultCallback, and every other category
 * goes through a queued GetArenaRanking request handled by ResultListLoader. buildRow turns one
 * JSON result into a row by way of createRow, and every avatar texture load is registered with
 * imageLoader.
 */
package app.ui4;

import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.network.handlers.OnlineSessionClient;
import app.progression.MultiAction;
import app.replay.ActionCallback2;
import app.replay.ResultCallback;
import app.locale.Localizer;
import app.ui.AvatarWidget;
import app.ui.IconLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

public final class ArenaRankingTable extends VisTable {

    public final OnlineSessionClient server;
    public final DisposableRegistry imageLoader = new DisposableRegistry();

    public ArenaRankingTable(final OnlineSessionClient server, final String rule, final String category) {
        this.server = server;
        background("bg_panel@01").pad(8);
        if (category.equals("FRIEND")) {
            AppHelper.resetIdleTimer();
            // Only the FRIEND branch resets the idle timer before its request, passing the table,
            // rule and the value 14 to ResultCallback.
            server.fetchRemoteData(rule, new ResultCallback(this, server, rule, 14));
        } else
            server.enqueueRequest(
                "GetArenaRanking",
                new JsonValue().add("rule", rule).add("category", category),
                new ResultListLoader(this, rule),
                true
            );
    }

    /**
     * Fields missing from the result fall back to 0 or an empty string, so a sparse entry still
     * yields a row.
     */
    public static Table buildRow(
        final ArenaRankingTable source,
        final JsonValue result,
        final int position,
        final String category
    ) {
        return source.createRow(
            position,
            category,
            result.getLong("id", 0),
            result.getString("name", ""),
            result.getString("photo", ""),
            result.getByte("photoFrame", (byte) 0),
            result.getString("nationality", ""),
            result.getLong("score", 0));
    }

    /**
     * A null stage means the table was removed, so the registered avatar loads are disposed; a
     * non-null stage reopens the registry for further loads.
     */
    @Override
    public final void stageChanged() {
        super.stageChanged();
        final Stage stage = getStage();
        final DisposableRegistry registry = imageLoader;
        if (stage == null)
            registry.dispose();
        else
            registry.reopen();
    }

    /**
     * Lays out one row as rank, nationality flag, clickable avatar, Elo score and name. When
     * accountId equals the non-null value from server.getCurrentTime(), the row gets the
     * bg_content@02 background and yellow text; otherwise it gets bg_content@01 and white.
     */
    public final Table createRow(
        final int position,
        final String category,
        final long accountId,
        final String name,
        final String photo,
        final byte photoFrame,
        final String nationality,
        final long elo
    ) {
        final var currentId = server.getCurrentTime();
        final Table wrapper =
            new VisTable()
                .left()
                .background((currentId != null && accountId == currentId) ? "bg_content@02" : "bg_content@01");

        wrapper.defaults().space(16);

        final Color style =
            (currentId != null && accountId == currentId) ? Color.YELLOW : Color.WHITE;

        final Actor rank;
        // Positions 1 to 3 show a trophy over a ranking flag, both looked up with the position as
        // index. The trophy sits at the flag's horizontal center, 8 px above its vertical center,
        // and the group takes the flag's size so the table can lay it out.
        if (position <= 3) {
            final Image trophy = new VisImage(Localizer.indexed("trophy@", position));
            final Image background = new VisImage(Localizer.indexed("flag_ranking@", position));
            final Group wrap = new Group();
            wrap.addActor(background);
            wrap.addActor(trophy);
            trophy.setPosition(background.getWidth() / 2, background.getHeight() / 2 + 8, Align.center);
            wrap.setSize(background.getWidth(), background.getHeight());
            rank = wrap;
        } else
            rank = new VisLabel(String.valueOf(position), "b-large", style) {{
                setAlignment(Align.center);
            }};

        AvatarWidget photoWidget = new AvatarWidget(photoFrame);
        // The texture loads into photoWidget through ActionCallback2 and is registered with
        // imageLoader, so stageChanged's dispose covers it.
        UiFactory.loadTextureInto(
            photo,
            new ActionCallback2(photoWidget, 28),
            imageLoader
        );
        VisButton photoWrapper = new VisButton();
        photoWrapper.add(photoWidget);
        // Clicking the avatar runs MultiAction with this row's account id and the value 2.
        AppHelper.addClickAction(photoWrapper, new MultiAction(accountId, 2), false);

        final Label playerName = new VisLabel(name, "b-large", style) {{
            setEllipsis(true);
            setAlignment(Align.left);
            setWrap(true);
        }};

        // The icon name comes from the category; for example, category FRIEND gives
        // "ic_elo_FRIEND". The score uses the #,### pattern.
        final IconLabel score = new IconLabel(
            "ic_elo_" + category,
            TextFormat.format(elo, "#,###"),
            "b-large", style
        );

        // Only the trophy group gets a -5 bottom pad, and every rank cell is 79 wide so numbers
        // and trophies share one column.
        wrapper.add(rank).padBottom(rank instanceof Group ? -5 : 0).width(79).padLeft(12).padRight(8);
        wrapper.add(new Image(AppHelper.getRegionDrawable(nationality)));
        wrapper.add(photoWrapper).size(74).pad(8);
        wrapper.add(score).minWidth(120);
        wrapper.add(playerName).growX();
        return wrapper;
    }
}
