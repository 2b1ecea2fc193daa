// Stand-in for OneSignal's obfuscated SDK implementation com.onesignal.internal.a (OneSignalImp): there is no push here;
// it initialises with any context and provides the notifications manager (which also opens tapped notifications) alone.
package com.onesignal.internal;

import android.content.Context;

import com.onesignal.notifications.internal.NotificationsManager;

import java.util.Collections;
import java.util.List;

import app.services.ServiceLocator;
import notification.onesignal.InternalServices;

public class a_2 implements InternalServices, ServiceLocator {
    private final NotificationsManager notifications = new NotificationsManager();

    @Override
    public boolean initWithContext(Context context, String appId) {
        return true;
    }

    @Override
    public <T> T getService(Class<T> serviceClass) {
        T service = getServiceOrNull(serviceClass);
        if (service == null) throw new IllegalStateException("Service " + serviceClass + " could not be instantiated");
        return service;
    }

    @Override
    public <T> T getServiceOrNull(Class<T> serviceClass) {
        return serviceClass.isInstance(notifications) ? serviceClass.cast(notifications) : null;
    }

    @Override
    public <T> List<T> getAllServices(Class<T> serviceClass) {
        T service = getServiceOrNull(serviceClass);
        return service == null ? Collections.emptyList() : Collections.singletonList(service);
    }

    @Override
    public <T> boolean hasService(Class<T> serviceClass) {
        return getServiceOrNull(serviceClass) != null;
    }
}
