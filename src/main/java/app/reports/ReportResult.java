package app.reports;

import java.io.File;

/**
 * A crash report that was handed to the transport, with its id and the file it was read from.
 */
public final class ReportResult {
    public final String reportId;
    public final File reportFile;

    public ReportResult(String reportId, File reportFile) {
        this.reportId = reportId;
        this.reportFile = reportFile;
    }
}
