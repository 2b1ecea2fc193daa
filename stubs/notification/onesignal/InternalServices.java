// Stand-in for OneSignal's SDK entry interface (com.onesignal.IOneSignal): only the members that the code calls.
package notification.onesignal;

import android.content.Context;

public interface InternalServices {
    boolean initWithContext(Context context, String appId);
}
