package compat.core;

import android.app.Activity;
import android.view.textclassifier.TextClassifier;
import android.webkit.WebView;

import dalvik.system.DelegateLastClassLoader;
import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

/**
 * Static wrappers around platform APIs.
 */
public abstract class PlatformCompat {

  /**
   * Creates a {@link DelegateLastClassLoader} with a provided parent and dex path.
   *
   * @param parent the parent class loader
   * @param dexPath the dex path to use
   */
  public static DelegateLastClassLoader createDelegateLastClassLoader(ClassLoader parent, String dexPath) {
        // The platform constructor takes the dex path first and the parent second, the reverse of
        // this method's parameter order.
        return new DelegateLastClassLoader(dexPath, parent);
  }

  /**
   * Creates a {@link InMemoryDexClassLoader} with a provided parent and dex buffer.
   *
   * @param dexBuffers the dex buffer to use
   * @param parent the parent class loader
   */
  public static InMemoryDexClassLoader createInMemoryDexClassLoader(
      ByteBuffer[] dexBuffers, ClassLoader parent) {
      // The buffers are handed to the platform loader as given, with the parent as the fallback
      // for class lookups.
      return new InMemoryDexClassLoader(dexBuffers, parent);
  }

  /** Marks the activity to allow it to be displayed over the lock screen. */
  public static void showWhenLocked(Activity activity) {
    // This only flags the activity; it does not dismiss or unlock the keyguard.
    activity.setShowWhenLocked(true);
  }

  /** Disables text classification on a given {@link WebView}. */
  public static void disableTextClassifier(WebView webView) {
    // NO_OP switches classification off only for this WebView, not for other views.
    webView.setTextClassifier(TextClassifier.NO_OP);
  }

  public static void doNothing() {}
}
