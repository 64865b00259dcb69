/*
 * Refreshes the main activity's navigation drawer each time it opens. The switch in onDrawerOpened
 * has only a default branch, so every kind runs it, while slide and close do nothing. The header
 * gets a click listener and then shows one of three things: the Google photo and name, a fixed
 * label, or a login prompt, depending on the Firebase user and a saved flag. Two menu items are
 * retitled with a colored "[New]" tag while their flags in newFeaturesPrefs are false. Each step
 * sits in its own try block, so a failure skips only that step.
 */
package app.callbacks;

import app.bible.ui.MainMenuClickListener;

import com.google.firebase.auth.FirebaseUser;

import androidx.drawerlayout.widget.DrawerLayout;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.R;


public final class NavigationDrawerListener extends DrawerLayout.SimpleDrawerListener {
	public final int kind;
	/**
	 * Must be a MainActivity, because onDrawerOpened casts it without a check.
	 */
	public final KeyEvent.Callback target;

	public NavigationDrawerListener(KeyEvent.Callback target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	private void onSlideEvent(final float n) {
	}
	private void onOffsetEvent(final float n) {
	}
	private void onViewEvent(final View view) {
	}
	public final void onDrawerSlide(final View drawerView, final float slideOffset) {
		switch (this.kind) {
			case 0: {
				break;
			}
			case 1: {
				break;
			}
		}
	}
	@Override
	public final void onDrawerOpened(final View view) {
		switch (this.kind) {
			default:
				final MainActivity mainActivity = (MainActivity)this.target;
			try {
				final LinearLayout linearLayout = mainActivity.findViewById(R.id.header1);
				final ImageView image = mainActivity.findViewById(R.id.nav_hd_iv1);
				final TextView textView = mainActivity.findViewById(R.id.nav_hd_name1);
				linearLayout.setOnClickListener(new MainMenuClickListener(mainActivity, 0));
				final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
				// The photo and display name are shown only when a user is signed in and the
				// default key of the loggedInWithGoogle preferences is true. A signed-in user
				// without that flag sees "Bible".
				if (currentUser != null) {
					if (mainActivity.getSharedPreferences("loggedInWithGoogle", Context.MODE_PRIVATE).getBoolean("default", false)) {
						final RequestManager requestManager = Glide.with(mainActivity);
						requestManager.load(currentUser.getPhotoUrl()).into(image);
						textView.setText(currentUser.getDisplayName());
					} else {
						textView.setText("Bible");
					}
				} else {
					textView.setText("Login");
				}
			} catch (final Exception ex) {}
			// While the quiz flag is false or absent, the title is rewritten on every open.
			if (!mainActivity.newFeaturesPrefs.getBoolean("quiz", false)) {
				try {
					final MenuItem item = mainActivity.navigationView.getMenu().findItem(R.id.mybooks);
					item.setTitle("Bible Quiz [New]");
					final String title = String.valueOf(item.getTitle());
					// For "Bible Quiz [New]" the tag starts at index 11 and spanEnd is 16, the
					// length of the string, so only the five tag characters get the background
					// color.
					if (title.contains("[New]")) {
						final int index = title.indexOf("[New]");
						final int spanEnd = index + 5;
						if (index != -1) {
							final SpannableString spannableString = new SpannableString(title);
							spannableString.setSpan(new ForegroundColorSpan(mainActivity.getResources().getColor(R.color.colorBackground)), index, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							item.setTitle(spannableString);
						}
					}
				}
				catch (final Exception ex2) {}
			}
			if (!mainActivity.newFeaturesPrefs.getBoolean("MoreVersions", false)) {
				try {
					final MenuItem item2 = mainActivity.navigationView.getMenu().findItem(R.id.aboutUs);
					// Same steps as above. In "More Versions [New]" the span covers index 14 to
					// 19.
					item2.setTitle("More Versions [New]");
					final String title2 = String.valueOf(item2.getTitle());
					if (title2.contains("[New]")) {
						final int index2 = title2.indexOf("[New]");
						final int spanEnd2 = index2 + 5;
						if (index2 != -1) {
							final SpannableString spannableString2 = new SpannableString(title2);
							spannableString2.setSpan(new ForegroundColorSpan(mainActivity.getResources().getColor(R.color.colorBackground)), index2, spanEnd2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							item2.setTitle(spannableString2);
						}
					}
				}
				catch (final Exception ex3) {}
			}
		}
	}
	@Override
	public final void onDrawerClosed(final View view) {
		switch (this.kind) {
			case 1: {
				return;
			}
		}
	}
}
