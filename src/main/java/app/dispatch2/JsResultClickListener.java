/*
 * Dialog click listener that passes the stored JsResult, the dialog and the button pressed to a
 * static Ua method. Kind 0 calls Ua.b, kind 1 calls Ua.c, and any other kind calls Ua.a.
 */
package app.dispatch2;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.Ua;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    // Selects the action to perform.
    public final int kind;
    public final JsResult result;

    public JsResultClickListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                Ua.b(this.result, dialog, which);
                return;
            case 1:
                Ua.c(this.result, dialog, which);
                return;
            default:
                Ua.a(this.result, dialog, which);
                return;
        }
    }
}
