/*
 * Runs an inventory dialog button chosen by kind. Kind 0 fades the dialog out. Any other kind asks
 * the controller to claim all item rewards, passing an ActionCallback built with a new kind-0
 * action for the same dialog.
 */
package app.ui4;

import app.progression.ThrowingRunnable;

public final class InventoryDialogAction implements ThrowingRunnable
{
	public final InventoryDialog dialog;
	public final int kind;

	public InventoryDialogAction(InventoryDialog inventoryDialog, int kind)
	{
		this.kind = kind;
		dialog = inventoryDialog;
	}

	@Override
	public final void call()
	{
		switch (kind)
		{
		case 0:
			dialog.fadeOut();
			break;

		default:
			InventoryDialog inventoryDialog = dialog;

			InventoryDialogAction fadeAction = new InventoryDialogAction(inventoryDialog, 0);
			ActionCallback callback = new ActionCallback(1, inventoryDialog, fadeAction);
			inventoryDialog.profile.claimItemRewards(null, callback);
		}
	}
}
