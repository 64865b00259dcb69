// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which is not served here.
// This is NOT the real SDK: the sign-in intent always comes back unsuccessful (see stubs/README.md).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * DEFAULT_SIGN_IN here carries no server client id and requests nothing, whereas the SDK's
     * default asks for the user ID and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    private final String serverClientId;
    private final boolean emailRequested;

    private GoogleSignInOptions(String serverClientId, boolean emailRequested) {
        this.serverClientId = serverClientId;
        this.emailRequested = emailRequested;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean emailRequested;

        public Builder(GoogleSignInOptions googleSignInOptions) {
            this.serverClientId = googleSignInOptions.serverClientId;
            this.emailRequested = googleSignInOptions.emailRequested;
        }

        public Builder requestIdToken(String serverClientId) {
            if (this.serverClientId != null && !this.serverClientId.equals(serverClientId)) {
                throw new IllegalArgumentException("two different server client ids provided");
            }
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            this.emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, emailRequested);
        }
    }
}
