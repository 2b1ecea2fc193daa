package app.ui;

/**
 * Interface for dialogs that support reloading their contents
 */
public interface DialogRefresher {
	/**
	 * In BaseDialog, true rebuilds the contents; false only recenters.
	 */
	void rebuild(boolean visible);
}
