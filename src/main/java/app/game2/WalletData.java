/*
 * Keeps one WalletEntry per resource and applies costs and gains to them. load rebuilds the
 * entries from JSON and then creates defaults for five core resources. findUnaffordable and
 * canAffordAll check a cost multiplied by a count, and deduct subtracts that cost. addBalance
 * changes one balance, caps single-use resources and notifies listeners. Money and card entries
 * are skipped by the cost checks and by deduction.
 */
package app.game2;

import app.game.AppHelper;
import app.game3.GameController;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class WalletData extends SaveableModule {
    public final HashMap balances;

    public WalletData(GameController controller) {
        super(controller);

        balances = new HashMap();
    }

    @Override
    public final String getType() {
        return "wallet";
    }

    @Override
    public final void load(JsonValue jsonValue) {
        balances.clear();

        if (jsonValue != null) {
            jsonValue.iterate("walletData", new JsonValue.IterateHandler() {
                @Override
                public void handle(JsonValue entry) {
                    WalletEntry wallet = new WalletEntry(entry);

                    balances.put(wallet.type, wallet);
                }
            });
        }

        // Defaults fill only resources missing from the save, so a new player starts with 1000
        // chips and 100 cash while existing balances are kept.
        initWallet(Resource.chip, 1000L);
        initWallet(Resource.cash, 100L);
        initWallet(Resource.trophy, 0L);
        initWallet(Resource.woodenSpin, 0L);
        initWallet(Resource.goldenSpin, 0L);
    }

    public final void deduct(Map cost, int times) {
        boolean flag = false;

        for (Iterator iterator = cost.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Resource resource = (Resource) entry.getKey();

            if (resource != Resource.money && resource != Resource.card) {
                int number = (Integer) entry.getValue();

                if (number != 0) {
                    // For example, a cost of 50 chips bought 3 times subtracts 150.
                    addBalance(resource, -((long) number * times));
                    flag = true;
                }
            }
        }

        // afterLoad runs once, after all deductions, and only if some balance changed.
        if (flag) {
            afterLoad();
        }

    }

    public final void initWallet(Resource resource, long defaultBalance) {
        if (!balances.containsKey(resource)) {
            // The resource's timestamp field is used as the new wallet's capacity.
            balances.put(resource, new WalletEntry(resource, resource.timestamp, defaultBalance));
        }
    }

    public final Resource findUnaffordable(Map cost, int times) {
        for (Iterator iterator = cost.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Resource resource = (Resource) entry.getKey();

            if (resource != Resource.money && resource != Resource.card) {
                int number = (Integer) entry.getValue();

                // The product is computed as a long so that large counts cannot overflow int; the
                // first short resource in the cost map's iteration order is returned.
                if (number != 0 && this.getBalance(resource) < (long) number * times) {
                    return resource;
                }
            }
        }

        return null;
    }

    public final long getBalance(Resource type) {
        WalletEntry wallet = (WalletEntry) balances.get(type);

        // A resource with no entry reads as zero.
        return wallet == null ? 0L : wallet.balance;
    }

    @Override
    public final JsonValue toJson() {
        return (new JsonValue()).add("walletData", balances, new ConfigAdapter(19));
    }

    @Override
    public final String toString() {
        return "UserWalletData{walletData=" + balances + "}";
    }

    public final long getRemainingCapacity(Resource type) {
        WalletEntry wallet = (WalletEntry) balances.get(type);

        // The remaining room is capacity minus balance; a missing entry reports zero.
        return wallet == null ? 0L : wallet.capacity - wallet.balance;
    }

    public final void addBalance(Resource type, long amount) {
        WalletEntry wallet = (WalletEntry) balances.get(type);
        // Needs an existing entry: load creates entries for the five core resources, and any other
        // resource must come from the save.
        wallet.balance += amount;

        // Only single-use resources are capped at capacity; other resources may exceed it.
        if (wallet.type.singleUse) {
            wallet.balance = Math.min(wallet.balance, wallet.capacity);
        }

        GameController controller = (GameController) session;
        controller.notifyListeners(type, "balance", wallet.balance, amount);

        // Trophy changes also let the profile check for trophy rewards.
        if (type == Resource.trophy) {
            controller.profile.checkTrophyReward();
        }

    }

    public final boolean canClaimAll(ChestReward reward) {
        for (Iterator iterator = reward.rewards.iterator(); iterator.hasNext(); ) {
            Reward reward1 = (Reward) iterator.next();

            // A reward that is not both a resource provider and an amount reward fails the check,
            // and so does any resource with room left.
            if (!(reward1 instanceof ResourceProvider)) {
                return false;
            }

            if (!(reward1 instanceof AmountReward)) {
                return false;
            }

            Resource resource = ((ResourceProvider) reward1).getResource();
            long amount = getRemainingCapacity(resource);

            if (amount > 0L) {
                return false;
            }
        }

        return true;
    }

    public final boolean canAffordAll(Map cost, int times) {
        Resource resource = findUnaffordable(cost, times);
        if (resource != null) AppHelper.showResourceAlert(resource.name());

        return resource == null;
    }
}
