/*
 * Decides once, when the class loads, whether the reported manufacturer is "Amazon" and the model
 * is "AFTM" or "AFTB", and publishes the answer as a constant flag.
 */
package app.drm;

import app.device.DeviceQuirksBase;
import util.ArraySearch;

public abstract class DeviceQuirks implements DeviceQuirksBase {
    public static final boolean isFireTvStick;

    static {
        boolean z = false;
        if (("Amazon".equals(ArraySearch.manufacturer))
                && (("AFTM".equals(ArraySearch.model))
                || ("AFTB".equals(ArraySearch.model)))) {
            z = true;
        }
        isFireTvStick = z;
    }
}
