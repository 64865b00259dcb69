// Stand-in for Firebase common (com.google.firebase:firebase-common), which is not served here.
// This is NOT the real SDK: it only remembers the application context (see stubs/README.md).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            Context app = context.getApplicationContext();
            defaultApp = new FirebaseApp(app != null ? app : context);
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
