/*
 * Checks the push-token path end to end: the manifest routes the instance-id refresh event to
 * MyFirebaseInstanceIDService, and starting that service gets the current token registered at the
 * stub server. StubServer.registrations is filled on another thread, so the test reads it under
 * its own lock while it polls.
 */
package com.valnoren.PunjabiSong;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void newTokenIsRegisteredWithTheAppIdAtTheServer() throws Exception {
        Screens.useStubServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // resolveService proves the event reaches this service through the manifest, not only
        // through a direct start.
        assertEquals(MyFirebaseInstanceIDService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 1);
        final String token = FirebaseInstanceId.getInstance().getToken();
        Screens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (StubServer.registrations) {
                    return StubServer.registrations.containsKey(token);
                }
            }
        });
        // The value kept for the token must be "128".
        assertEquals("128", StubServer.registrations.get(token));
    }
}
