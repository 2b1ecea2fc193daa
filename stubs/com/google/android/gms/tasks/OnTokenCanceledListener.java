// Stand-in for Google Play services' com.google.android.gms.tasks.OnTokenCanceledListener
// (play-services-tasks): told when a CancellationToken is cancelled.
package com.google.android.gms.tasks;

public interface OnTokenCanceledListener {
    void onCanceled();
}
