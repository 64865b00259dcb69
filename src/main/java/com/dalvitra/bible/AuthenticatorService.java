package com.dalvitra.bible;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.bible.ui.StubAccountAuthenticator;

/**
 * The account authenticator of the app's account type (com.dalvitra.bibleID, res/xml/authenticator),
 * which LoginActivity adds: the system binds to it with the android.accounts.AccountAuthenticator
 * action and gets StubAccountAuthenticator.
 */
public class AuthenticatorService extends Service {
    public StubAccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service instance, so every bind gets the binder of the same
        // authenticator.
        authenticator = new StubAccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onBind always follows onCreate, so the authenticator is set here.
        return authenticator.getIBinder();
    }
}
