// Stand-in for a download helper's callback for a fetched file: only the members that the code calls.
package app.files;

import java.io.File;

public interface FileReadyListener {
    void onFileReady(File file);
}
