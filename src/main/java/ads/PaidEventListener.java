/*
 * Listener for paid ad events: each event sets its TaggedBoolean owner's value to true, whichever
 * kind the listener was built with.
 */
package ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import app.dispatch.TaggedBoolean;

public final class PaidEventListener implements OnPaidEventListener {
    public final TaggedBoolean owner;
    public final int kind;

    @Override
    public final void onPaidEvent(AdValue value) {
        // ignore the value, just set the flag
        switch (this.kind) {
            case 0:
                owner.value = true;
                break;
            default:
                owner.value = true;
                break;
        }
    }

    public PaidEventListener(TaggedBoolean owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
