package app.device;

/**
 * Marks a holder of device-specific workarounds.
 */
public interface DeviceQuirksBase {
}
