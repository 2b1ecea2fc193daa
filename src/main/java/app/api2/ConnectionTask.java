/*
 * In mode 0 it opens a game socket. Any other mode runs one keep-alive pass over the owner screen
 * and then schedules the next pass 15 seconds later. Each pass can close an idle connection, send
 * a PING, and drop pending calls whose expiry time has passed, posting the dropped calls to the
 * main thread. The pass stops repeating once the owner is disconnected or closed.
 */
package app.api2;

import com.badlogic.gdx.utils.JsonValue;

import app.ads.dispatch.DispatchTask;
import app.game.AppHelper;
import app.game.GameSocket;

import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public final class ConnectionTask implements Runnable {
    public final int mode;
    public final ArenaScreen owner;

    public ConnectionTask(ArenaScreen owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        int mode = this.mode;
        switch(mode) {
            case 0:
                // Opens a new socket; nobody waits for it.
                GameSocket.connect(null);
                break;

            default:
                if (this.owner.isConnected()) {
                    long now = System.currentTimeMillis();
                    // Closes only when more than 30 s have passed since the last activity and a
                    // ping was sent after it. For example, activity at 0, ping at 15000 and now
                    // 31000 gives a close.
                    if ((float)(now - this.owner.lastActivityTime) > 30000.0F && this.owner.lastActivityTime < this.owner.lastPingTime) {
                        this.owner.close();
                    } else {
                        if ((float)(now - this.owner.lastActivityTime) >= 15000.0F) {
                            this.owner.send((new JsonValue()).add("c", "PING"));
                            this.owner.lastPingTime = now;
                        }

                        // This list collects the entries removed in this pass, and the same list
                        // is posted to the main thread afterwards.
                        LinkedList expired = new LinkedList();
                        synchronized(this.owner.pendingCalls) {
                            for (Map.Entry entry : (Set<Map.Entry>) this.owner.pendingCalls.entrySet()) {
                                PendingCall call = (PendingCall)entry.getValue();
                                // Stop at the first call that has not expired yet
                                if (System.currentTimeMillis() <= call.expiryTime) {
                                    break;
                                }

                                expired.add(entry);
                            }

                            for (Map.Entry entry : (LinkedList<Map.Entry>) expired) {
                                PendingCall removed = (PendingCall)this.owner.pendingCalls.remove(entry.getKey());
                                // A dropped call with timedOut set also sends the app back to the
                                // home screen.
                                if (removed.timedOut) {
                                    AppHelper.goHome();
                                }

                                System.out.println("Pending call " + entry.getKey() + " expired");
                            }
                        }

                        // This task is posted even when the list is empty.
                        AppHelper.postToMain(new DispatchTask(expired, 9));
                        // The pass reschedules itself only on this path, so after close() or a
                        // lost connection no further checks run.
                        AppHelper.scheduleDelayed(new ConnectionTask(this.owner, 1), 15.0F);
                    }
                }
        }

    }
}
