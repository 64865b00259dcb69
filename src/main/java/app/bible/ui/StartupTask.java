/*
 * Runs startup work in two stages chosen by kind. Kind 0 initialises the Mobile Ads SDK and then
 * posts a kind 1 task to the UI thread. Kind 1 loads the books. For a signed-in Firebase user it
 * also steps a launch counter in the showOpenAccountAd preferences, loading an interstitial ad
 * when the counter stands at 2. The counter is shared through the activity's appPrefs and tabIndex
 * fields.
 */
package app.bible.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bible.MainActivity;

public final class StartupTask implements Runnable {
   public final MainActivity activity;
   public final int kind;

   public StartupTask(MainActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void run() {
      int i = this.kind;
      MainActivity activity = this.activity;
      // Any kind other than 0 runs the UI-thread stage.
      switch(i) {
         case 0:
   
            try {
               MobileAds.initialize(activity, new ActivityStaticInit(3));
            } catch (Exception e) {
            }
            // Reached whether or not ad initialisation threw, so the books load either way.
            activity.runOnUiThread(new StartupTask(activity, 1));
            break;
         default:
            MainActivity current = this.activity;
            current.loadBooks();
            // The counter and the ad apply only when a user is signed in; starts with no user
            // leave the stored counter unchanged.
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
               current.appPrefs = current.getSharedPreferences("showOpenAccountAd", Context.MODE_PRIVATE);
               // A missing key reads as 1.
               current.tabIndex = current.appPrefs.getInt("count_tracker", 1);
               // The ad loads when the stored counter is exactly 2; the counter then starts over
               // at 1, so the ad does not load on every later start.
               if (current.tabIndex == 2) {
                  current.appPrefs.edit().putInt("count_tracker", 1).apply();
                  com.google.android.gms.ads.AdRequest.Builder adMobInterstitialLoader = new com.google.android.gms.ads.AdRequest.Builder();
                  com.google.android.gms.ads.interstitial.InterstitialAd.load(current, "ca-app-pub-0000000000000000/0000000000", 
                  adMobInterstitialLoader.build(), new ScreenAdLoadCallback(current, 1));
               } else {
                  // Starting from the default, 1 is saved as 2, so the next signed-in start finds
                  // 2, resets to 1 and loads the ad; the ad thus loads on every second signed-in
                  // start.
                  SharedPreferences.Editor editor = current.appPrefs.edit();
                  current.tabIndex++;
                  editor.putInt("count_tracker", current.tabIndex);
                  editor.apply();
               }
            }
      }

   }
}
