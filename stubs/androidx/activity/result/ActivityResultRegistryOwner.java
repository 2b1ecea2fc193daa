// Stand-in for AndroidX Activity's androidx.activity.result.ActivityResultRegistryOwner (androidx.activity): marks
// an activity that has the activity result APIs. No activity here has them.
package androidx.activity.result;

public interface ActivityResultRegistryOwner {
}
