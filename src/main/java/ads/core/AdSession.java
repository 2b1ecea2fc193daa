package ads.core;

import app.work.AdSessionConfig;

/**
 * An ad measurement session: its configuration, its state and whether it started or finished.
 */
public final class AdSession {
    public AdSessionConfig context;
    public AdSessionState state;
    public boolean started;
    public boolean finished;
}
