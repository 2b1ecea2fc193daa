// Stand-in for a media SDK's asset data source listener (ExoPlayer-style AssetDataSource merged into
// PendingShotState by the shrinker): told when an asset is stored compressed and cannot be opened
// by file descriptor. Only the member that the code calls.
package app.assets;

public interface AssetReporter {
    void reportCompressed();
}
