package ads.client;

import android.os.IInterface;

import com.google.android.gms.internal.ads.zzbtt;

/**
 * Interface for a class that provides access to Lite SDK info.
 */
public interface LiteSdkInfo extends IInterface {
  /**
   * @return A {@link LiteSdkVersion} object containing the Lite SDK version.
   */
  LiteSdkVersion getLiteSdkVersion();

  /**
   * @return the adapter creator
   */
  zzbtt getAdapterCreator();
}
