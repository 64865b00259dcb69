package web.profile;

import web.internal.ProfileStoreWrapper;
import web.internal.WebViewFeatureError;
import web.internal.WebViewProviderHolder;

import androidx.annotation.NonNull;
import androidx.webkit.ProfileStore;

/**
 * Gives access to the shared {@link ProfileStore}.
 */
public abstract class ProfileStoreProvider {

    /**
     * Returns the system ProfileStore instance, creating it on first use.
     */
    @NonNull
    public static ProfileStore getProfileStore() {
            // The instance is created lazily with no lock, so two threads racing on first use
            // could each build a wrapper; only one stays stored.
            if (WebViewFeatureError.FEATURE_PROFILE_STORE.isSupported()) {
                if (ProfileStoreWrapper.instance == null) {
                    ProfileStoreWrapper.instance =
                            new ProfileStoreWrapper(WebViewProviderHolder.factory.getProfileStore());
                }
                return ProfileStoreWrapper.instance;
            } else {
                // Throws instead of returning null, so callers never receive a null store.
                throw WebViewFeatureError.unsupported();
            }
    }
}
