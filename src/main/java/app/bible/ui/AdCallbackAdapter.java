/*
 * Routes full-screen ad events back to the screen that showed the ad, with kind choosing both the
 * owner's type and the reaction. Kinds 0 and 1 expect an AdLoadCallback whose target is the
 * screen, kind 5 expects a UserProfile itself, and every other kind expects a ScreenAdLoadCallback
 * whose host is the screen. When the ad is shown, all kinds except 5 drop the screen's ad
 * reference so the ad is shown only once. Kinds 2, 3, 4 and the default also reset that screen's
 * "count_tracker" preference to 1. On dismissal the screen resumes what the ad interrupted,
 * usually a back press.
 */
package app.bible.ui;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.dalvitra.bible.BibleNames;
import com.dalvitra.bible.DiscipleshipViewer;
import com.dalvitra.bible.Highlights;
import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.SelectChapter;
import com.dalvitra.bible.UserProfile;
import com.dalvitra.bible.VerseOfTheDay;
import com.dalvitra.bible.myquiz.QuizActivity;

// Full-screen ad callback shared by several screens; kind selects the screen
public final class AdCallbackAdapter extends FullScreenContentCallback {
	/**
	 * Kind 0 is BibleNames, 1 DiscipleshipViewer, 2 Highlights, 3 MainActivity, 4 SelectChapter, 5
	 * UserProfile, 6 VerseOfTheDay, and any other value QuizActivity. If kind and owner disagree,
	 * the first callback throws ClassCastException.
	 */
	public final int kind;
	/**
	 * Typed Object because the owner is either a load callback or, for kind 5, the screen itself.
	 */
	public final Object owner;

	public AdCallbackAdapter(Object owner, int kind) {
		super();
		this.kind = kind;
		this.owner = owner;
	}

	/**
	 * Clicks and impressions need no action here.
	 */
	public void onAdClicked() {
	}

	public void onAdImpression() {
	}

	private void onAdSwiped() {
	}

	@Override
	public final void onAdDismissedFullScreenContent() {
		// By the time of dismissal the screen's ad field is already null, because
		// onAdShowedFullScreenContent cleared it. The repeated back press therefore reaches a
		// handler that finds no ad and finishes, as ListenerFlag does.
		switch (this.kind) {
			case 0:
				((AdLoadCallback) owner).target.onBackPressed();
				break;
			case 1:
				((AdLoadCallback) owner).target.onBackPressed();
				break;
			case 2:
				((Highlights) ((ScreenAdLoadCallback) owner).host).interstitialAd = null;
				// If changed is true the screen closes. Otherwise the dismissal goes on to the
				// shareIntent kept on the Highlights screen.
				if (((Highlights) ((ScreenAdLoadCallback) this.owner).host).changed) {
					((Highlights) ((ScreenAdLoadCallback) this.owner).host).onBackPressed();
				} else {
					((Highlights) ((ScreenAdLoadCallback) this.owner).host).startActivity(((Highlights) ((ScreenAdLoadCallback) this.owner).host).shareIntent);
				}
				break;
			case 3:
				((MainActivity) ((ScreenAdLoadCallback) owner).host).adHelper = null;
				((MainActivity) ((ScreenAdLoadCallback) this.owner).host).startActivity(new Intent(((MainActivity) ((ScreenAdLoadCallback) this.owner).host), UserProfile.class));
				break;
			case 4:
				((SelectChapter) ((ScreenAdLoadCallback) owner).host).interstitialAd = null;
				((SelectChapter) ((ScreenAdLoadCallback) this.owner).host).onBackPressed();
				break;
			case 5:
				((UserProfile) owner).syncAd = null;
				break;
			case 6:
				((VerseOfTheDay) ((ScreenAdLoadCallback) owner).host).interstitialAd = null;
				((VerseOfTheDay) ((ScreenAdLoadCallback) this.owner).host).onBackPressed();
				((VerseOfTheDay) ((ScreenAdLoadCallback) this.owner).host).finish();
				break;
			default:
				((QuizActivity) ((ScreenAdLoadCallback) owner).host).adHolder = null;
				((QuizActivity) ((ScreenAdLoadCallback) this.owner).host).onBackPressed();
				break;
		}
	}

	@Override
	public final void onAdFailedToShowFullScreenContent(AdError adError) {

		// When an ad fails to show, the reference is cleared so the next back press finishes
		// instead of trying again. Kinds 0 and 1 clear nothing here, so for DiscipleshipViewer
		// ListenerFlag will try to show the same ad on the next back press. The counter is never
		// reset on failure.
		switch (this.kind) {
			case 0:
			case 1:
				break;
			case 2:
				((Highlights) ((ScreenAdLoadCallback) owner).host).interstitialAd = null;
				break;
			case 3:
				((MainActivity) ((ScreenAdLoadCallback) owner).host).adHelper = null;
				break;
			case 4:
				((SelectChapter) ((ScreenAdLoadCallback) owner).host).interstitialAd = null;
				break;
			case 5:
				((UserProfile) owner).syncAd = null;
				break;
			case 6:
				((VerseOfTheDay) ((ScreenAdLoadCallback) owner).host).interstitialAd = null;
				break;
			default:
				((QuizActivity) ((ScreenAdLoadCallback) owner).host).adHolder = null;
				break;
		}


	}

	@Override
	public final void onAdShowedFullScreenContent() {
		

		// Clearing the field as the ad appears keeps a second back press from showing it again.
		// Writing 1 to "count_tracker" restarts the count that ChapterAdSetupRunnable raises to 3
		// before loading another interstitial.
		switch (this.kind) {

			case 0:
				((BibleNames) ((AdLoadCallback) owner).target).interstitialAd = null;
				break;
			case 1:
				((DiscipleshipViewer) ((AdLoadCallback) owner).target).interstitialAd = null;
				break;
			case 2:
				((Highlights) ((ScreenAdLoadCallback) owner).host).interstitialAd = null;
				((Highlights) ((ScreenAdLoadCallback) owner).host).prefs.edit().putInt("count_tracker", 1).apply();
				break;
			case 3:
				((MainActivity) ((ScreenAdLoadCallback) owner).host).adHelper = null;
				// Each screen resets the counter in its own preferences object: prefs, appPrefs or
				// dashboardPrefs.
				SharedPreferences.Editor editor = ((MainActivity) ((ScreenAdLoadCallback) this.owner).host).appPrefs.edit();
				editor.putInt("count_tracker", 1);
				editor.apply();
				break;
			case 4:
				((SelectChapter) ((ScreenAdLoadCallback) owner).host).interstitialAd = null;
				SharedPreferences.Editor spe = ((SelectChapter) ((ScreenAdLoadCallback) this.owner).host).prefs.edit();
				spe.putInt("count_tracker", 1);
				spe.apply();
				break;
			case 5:
				break;
			case 6:
				((VerseOfTheDay) ((ScreenAdLoadCallback) owner).host).interstitialAd = null;
				break;
			default:
				((QuizActivity) ((ScreenAdLoadCallback) owner).host).adHolder = null;
				SharedPreferences.Editor spee = ((QuizActivity) ((ScreenAdLoadCallback) this.owner).host).dashboardPrefs.edit();
				spee.putInt("count_tracker", 1);
				spee.apply();
				break;
		}

	}
}
