// Stand-in for Google Play services' com.google.android.gms.appset.AppSetIdClient (play-services-appset). It never reaches Play services: the id is made once on this machine and kept for the process, scope app (1).
package com.google.android.gms.appset;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class AppSetIdClient {
    private static final String LOCAL_ID = UUID.randomUUID().toString();

    AppSetIdClient() {
    }

    public Task<AppSetIdInfo> getAppSetIdInfo() {
        return Tasks.forResult(new AppSetIdInfo(LOCAL_ID, AppSetIdInfo.SCOPE_APP));
    }
}
