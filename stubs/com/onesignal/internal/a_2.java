// Stand-in for OneSignal's obfuscated SDK implementation com.onesignal.internal.a (OneSignalImp): there is no push here, so it never
// initialises and provides no services.
package com.onesignal.internal;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import app.services.ServiceLocator;
import notification.onesignal.InternalServices;

public class a_2 implements InternalServices, ServiceLocator {
    @Override
    public boolean initWithContext(Context context, String appId) {
        return false;
    }

    @Override
    public <T> T getService(Class<T> serviceClass) {
        throw new IllegalStateException("Service " + serviceClass + " could not be instantiated");
    }

    @Override
    public <T> T getServiceOrNull(Class<T> serviceClass) {
        return null;
    }

    @Override
    public <T> List<T> getAllServices(Class<T> serviceClass) {
        return Collections.emptyList();
    }

    @Override
    public <T> boolean hasService(Class<T> serviceClass) {
        return false;
    }
}
