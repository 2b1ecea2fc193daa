// Stand-in for the Chartboost SDK's device fields holder: type only (decompiled here as ads.core.DeviceFieldsWrapper): only the members that the code calls.
package ads.core;

public class DeviceFieldsWrapper {
}
