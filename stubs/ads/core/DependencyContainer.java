// Stand-in for the Chartboost SDK's dependency container (ChartboostDependencyContainer): the video download
// manager only. Nothing reaches the network.
package ads.core;

import java.util.function.Supplier;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DependencyContainer {
    public static final DependencyContainer instance = new DependencyContainer();

    public final Supplier<VideoDependencies> dependencies = VideoDependencies::new;

    private DependencyContainer() {
    }

    /** The video dependencies. */
    public static final class VideoDependencies {
        public final Lazy<DownloadManager> downloadManager = LazyKt.lazyOf(new DownloadManager());
    }
}
