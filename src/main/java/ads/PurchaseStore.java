/*
 * Holds the in-app purchase queues as static state and persists them through libGDX Preferences.
 * processNext moves the head of pendingQueue into current, writes the awaiting transaction and the
 * remaining pending list to storage, and then dispatches the transaction. Locking on pendingQueue
 * keeps the pop-and-set step atomic between threads.
 */
package ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import app.game.AppHelper;

import app.replay.DispatchTask;

import app.locale.Localizer;

import java.util.HashMap;
import java.util.LinkedList;

public final class PurchaseStore {

    public static final LinkedList queue = new LinkedList();

    public static final LinkedList pendingQueue = new LinkedList();

    // Store products (ItemEntry) of the money shop: the listings queue holds, as the store's
    // install gave them (PurchaseHandler.handleInstall).
    public static final LinkedList products = queue;

    public static ProcessMonitor current;

    // Stores the transaction currently being processed.
    public static void saveAwaiting() {
        Preferences prefs = Gdx.app.getPreferences("iap.awaitingTransaction");
        final ProcessMonitor trans = PurchaseStore.current;
        // A null current writes empty strings for all four keys; that is how "no awaiting
        // transaction" is stored.
        String id = trans == null ? "" : trans.id;
        prefs.putString("id", id);
        current = PurchaseStore.current;
        id = current == null ? "" : current.requestId;
        prefs.putString("requestId", id);
        current = PurchaseStore.current;
        id = current == null ? "" : current.orderId;
        prefs.putString("orderId", id);
        current = PurchaseStore.current;
        id = current == null ? "" : current.data;
        prefs.putString("data", id);
        // flush commits the puts to storage; without it they may stay only in memory.
        prefs.flush();
    }

    // Clears the stored keys and writes the pending transactions with indexed keys.
    public static void savePending() {
        Preferences prefs = Gdx.app.getPreferences("iap.pendingTransactions");
        HashMap<String, Object> values = new HashMap<String, Object>();
        // Every existing key is first mapped to "", because put only adds or overwrites keys. For
        // example, if the last save had 3 entries and the queue now has 1, the keys with index 1
        // and 2 are blanked instead of keeping old data.
        for (String key : prefs.get().keySet()) {
            values.put(key, "");
        }
        LinkedList<ProcessMonitor> entries = pendingQueue;
        int counter = 0;
        for (ProcessMonitor entry : entries) {
            int index = counter;
            String suffix = Localizer.indexedKey("id.", index);
            values.put(suffix, entry.id);
            values.put("requestId." + index, entry.requestId);
            values.put("orderId." + index, entry.orderId);
            values.put("data." + index, entry.data);
            ++counter;
        }
        prefs.put(values);
        prefs.flush();
    }

    public static void processNext() {
        ProcessMonitor task = null;
        LinkedList<ProcessMonitor> entries = pendingQueue;
        synchronized (entries) {
            // If a current transaction is still set, it is dispatched again instead of a new one
            // being taken. This method never clears current.
            if (current != null) {
                task = current;
            } else if (!pendingQueue.isEmpty()) {
                task = (ProcessMonitor) pendingQueue.pop();
                current = task;
                // Both records are written before dispatch, so the popped entry is already in
                // storage as the awaiting one while it is processed.
                saveAwaiting();
                savePending();
                task = current;
            }
        }
        if (task == null) {
            return;
        }
        DispatchTask dispatchTask;
        // Dispatch happens outside the lock, so the task's work does not hold pendingQueue.
        dispatchTask = new DispatchTask(task, 25);
        AppHelper.callSafely(dispatchTask, false);
    }
}
