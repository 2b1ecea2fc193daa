package app.game2;

import java.util.LinkedList;

/**
 * What one item claim took: the claimed inventory items and their rewards merged into one.
 */
public final class ItemClaimResult {
    public final LinkedList items = new LinkedList();
    public final ChestReward reward = new ChestReward();
}
