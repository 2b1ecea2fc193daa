/*
 * Shows a player's match history, with date, mode, rule and match-id filters above a scrolling
 * list. applyFilters turns the widget values into the filter fields and calls requestMatches with
 * a null start. requestMatches sends a ListMatch request for 10 entries through the online session
 * client, with a RankingLoadHandler. show runs this once on display. ScrollLoadPane calls
 * requestMatches again with nextStart whenever the list is scrolled to its bottom and neither
 * loading nor exhausted is set. onRelayout places the controls in one column or in two, depending
 * on AppHelper.isInactive().
 */
package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisImageTextButton;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextField;

import java.util.Date;

import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.GameStage;
import app.game.IconSelector;
import app.game.UiFactory;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.progression.ActionRunnable;
import app.ui.DatePickerButton;
import app.ui.KeyLabel;
import app.ui.PopupScreen;
import app.ui.ScreenAction;
import app.locale.Localizer;
import com.badlogic.gdx.utils.Align;

/**
 * Match history screen with date, mode, rule and match id filters.
 * Further pages are requested when the list is scrolled to its end.
 */
public final class MatchHistoryScreen extends PopupScreen {
	public final long playerId;
	public final OnlineSessionClient client;
	public final VisTable content;
	public final DatePickerButton fromDateField, toDateField;
	public final IconSelector modeSelect, ruleSelect;
	public final VisTextField matchIdField;
	public final ScrollLoadPane scrollPane;
	public final VisImageTextButton searchButton;
	
	/** When true, the end of the list has been reached. */
	public boolean exhausted = false;
	
	public final DisposableRegistry disposables = new DisposableRegistry();
	/**
	 * Set before each request; ScrollLoadPane sends no further page request while it is true.
	 */
	public boolean loading = false;

	/**
	 * Start value used for the next page once the list is scrolled to its end.
	 */
	public long nextStart;
	/**
	 * Filled by applyFilters. fromTime and toTime are added to the request even when null,
	 * matchIdFilter only when set.
	 */
	public Long fromTime, toTime, matchIdFilter;
	public String ruleFilter;
	/**
	 * 0 means any mode and is left out of the request.
	 */
	public int modeFilter;

	public MatchHistoryScreen(long playerId) {
		client = (OnlineSessionClient) GameController.getInstance();
		content = new VisTable();
		fromDateField = new DatePickerButton();
		toDateField = new DatePickerButton();
		modeSelect = new IconSelector(2);
		ruleSelect = new IconSelector(3);
		matchIdField = new VisTextField();
		// Mode 1 makes the pane page this screen's match list rather than a chat panel.
		scrollPane = new ScrollLoadPane(this, content, 1);
		searchButton = UiFactory.createImageTextButton("ic_search", AppHelper.getText("SEARCH"), "btn_blue_glass", new ActionRunnable(this, 16));
		setTitle(AppHelper.getText("MATCH_HISTORY"));
		this.playerId = playerId;
		fromDateField.setEmptyText(AppHelper.getText("FROM_DATE"));
		toDateField.setEmptyText(AppHelper.getText("TO_DATE"));
		{
			Array<KeyLabel> items = new Array<>();
			// The first entry is a placeholder: its key 0 is what requestMatches treats as no mode
			// filter.
			items.add(new KeyLabel(AppHelper.getText("PLAY_MODE"), 0));
			items.add(new KeyLabel(AppHelper.getText("PLAY_MODE.oneOnOne"), 1));
			items.add(new KeyLabel(AppHelper.getText("PLAY_MODE.withFriend"), 2));
			modeSelect.setItems(items);
		}
		{
			Array<KeyLabel> items = new Array<>();
			// The placeholder's empty key is what requestMatches treats as no rule filter.
			items.add(new KeyLabel(AppHelper.getText("RULE"), ""));
			for(String ruleName : AppHelper.ballNames)
				items.add(new KeyLabel(Localizer.getPrefixedText("RULE.", ruleName), ruleName));
			ruleSelect.setItems(items);
		}
		matchIdField.setMessageText(AppHelper.getText("REPLAY.SEARCH_MATCH_ID"));
		matchIdField.setAlignment(8);
		matchIdField.setTextFieldFilter(new MatchInputHelper(1));
		{
			ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
			// A 16-pixel inset on each side of the background keeps the rows off its border.
			Drawable bg = AppHelper.tintNamedDrawable("bg_panel@01", new Color(-1));
			bg.setTopHeight(16);
			bg.setLeftWidth(16);
			bg.setBottomHeight(16);
			bg.setRightWidth(16);
			style.background = bg;
			scrollPane.setStyle(style);
		}
		scrollPane.setScrollingDisabled(true, false);
		content.top().defaults().space(8);
		addActor(fromDateField);
		addActor(toDateField);
		addActor(modeSelect);
		addActor(ruleSelect);
		addActor(matchIdField);
		addActor(searchButton);
		addActor(scrollPane);
		{
			// Default: last 4 days
			long millis = System.currentTimeMillis() - 4L * 24 * 3600000L;
			fromDateField.setDate(new Date(millis));
		}
	}
	
	@Override
	public void onRelayout(boolean starting) {
		// The isInactive layout uses one column 330 wide. Otherwise two columns share the world
		// width minus three 16-pixel gaps, e.g. a width of 1280 gives (1280 - 48) / 2 = 616.
		float fieldWidth = AppHelper.isInactive() ? 330 : (AppHelper.getWorldWidth() - 16 * 3) / 2f;

		fromDateField.setSize(fieldWidth, fromDateField.getStyle().up.getMinHeight());
		toDateField.setSize(fromDateField.getWidth(), fromDateField.getHeight());
		modeSelect.setSize(fromDateField.getWidth(), modeSelect.getStyle().background.getMinHeight());
		ruleSelect.setSize(fromDateField.getWidth(), ruleSelect.getStyle().background.getMinHeight());
		matchIdField.setSize(fromDateField.getWidth(), ruleSelect.getStyle().background.getMinHeight());
		searchButton.setSize(180, searchButton.getStyle().up.getMinHeight());
		
		// Every other control is sized or placed relative to fromDateField, so it is set first, 16
		// below the header.
		fromDateField.setPosition(16, AppHelper.getWorldHeight() - headerImage.getHeight() - 16, Align.topLeft);
		if(AppHelper.isInactive()) {
			toDateField.setPosition(fromDateField.getX(), fromDateField.getY() - 16, Align.topLeft);
			modeSelect.setPosition(toDateField.getX(), toDateField.getY() - 16, Align.topLeft);
			ruleSelect.setPosition(modeSelect.getX(), modeSelect.getY() - 16, Align.topLeft);
			matchIdField.setPosition(ruleSelect.getX(), ruleSelect.getY() - 16, Align.topLeft);
			searchButton.setPosition(matchIdField.getX() + matchIdField.getWidth() / 2, matchIdField.getY() - 16, Align.top);
			// In the single-column layout the list sits right of the column, reaching near the
			// right edge, and its height follows backButton's Y.
			scrollPane.setPosition(fromDateField.getX() + fromDateField.getWidth() + 16 - 3, 12);
			scrollPane.setSize(AppHelper.getWorldWidth() - scrollPane.getX() - 16 + 4, backButton.getY() - 40 + 2);
		}
		else {
			// In the two-column layout, mode goes under from, rule under to, match id under mode
			// and search beside match id. The list runs below them across the width, with 13
			// pixels spare on each side.
			toDateField.setPosition(fromDateField.getX() + fromDateField.getWidth() + 16, fromDateField.getY());
			modeSelect.setPosition(fromDateField.getX(), fromDateField.getY() - 16, Align.topLeft);
			ruleSelect.setPosition(toDateField.getX(), toDateField.getY() - 16, Align.topLeft);
			matchIdField.setPosition(modeSelect.getX(), modeSelect.getY() - 16, Align.topLeft);
			searchButton.setPosition(toDateField.getX(), matchIdField.getY(), Align.bottomLeft);
			scrollPane.setPosition(13, 13);
			scrollPane.setSize(AppHelper.getWorldWidth() - 13 * 2, searchButton.getY() - 32 + 6);
		}
	}

	@Override
	public void show(GameStage stage, ScreenAction onHide) {
		super.show(stage, onHide);
		try {
			// Errors while building the first request go to handleError instead of escaping show.
			applyFilters();
		}
		catch(Exception e) {
			AppHelper.handleError(true, e);
		}
	}

	/**
	 * A null start asks for the first page. The page size is fixed at 10, sent as a byte.
	 */
	public void requestMatches(Long start) {
		JsonValue param = new JsonValue();
		param.add("playerId", playerId);
		param.add("from", fromTime);
		param.add("to", toTime);
		// Needs ruleFilter already set, as applyFilters does before its first call.
		if(!ruleFilter.isEmpty())
			param.add("rule", ruleFilter);
		if(modeFilter != 0)
			param.add("mode", modeFilter);
		param.add("start", start);
		param.add("size", (byte) 10);
		if(matchIdFilter != null)
			param.add("matchId", matchIdFilter);
		loading = true;
		AppHelper.resetIdleTimer();
		client.enqueueRequest("ListMatch", param, new RankingLoadHandler(this, start), true);
	}
	
	public void applyFilters() {
		Date fromDate = fromDateField.date;
		Date toDate = toDateField.date;
		fromTime = fromDate == null ? null : fromDate.getTime();
		// Include the full "to" day
		toTime = toDate == null ? null : toDate.getTime() + 24 * 3600000L - 1;
		// The casts expect String keys from ruleSelect and Integer keys from modeSelect, matching
		// the items built in the constructor.
		ruleFilter = (String) ((KeyLabel) ruleSelect.getSelected()).key;
		modeFilter = (Integer) ((KeyLabel) modeSelect.getSelected()).key;
		String text = matchIdField.getText();
		if(text == null || text.isEmpty()) {
			matchIdFilter = null;
		}
		else if(TextFormat.isNumeric(text)) {
			// Long.parseLong throws NumberFormatException for a value beyond the long range; when
			// called from show, that reaches handleError.
			matchIdFilter = Long.parseLong(text);
		}
		else {
			AppHelper.createAlert(0, AppHelper.getText("ENTER_NUMERIC_ONLY"));
			return;
		}
		requestMatches(null);
	}
	
	@Override
	public void stageChanged() {
		super.stageChanged();
		Stage stage = getStage();
		if(stage == null)
			disposables.dispose();
		else
			disposables.reopen();
	}
}
