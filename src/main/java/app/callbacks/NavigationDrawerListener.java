package app.callbacks;

import app.bible.ui.MainMenuClickListener;

import Z3.l_2;

import a4.z_2;

import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.m_2;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.R;

import java.util.Objects;

/**
 * Drawer callbacks: kind 0 targets a NavigationView, any other kind a MainActivity.
 */
public final class NavigationDrawerListener implements e0.b_2 {
	public final int kind;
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
	/**
	 * Slide events are ignored for every kind.
	 */
	public final void a(final float n) {
		switch (this.kind) {
			case 0: {
				break;
			}
			case 1: {
				break;
			}
		}
	}
	public final void b(final View view) {
		switch (this.kind) {
			case 0: {
				// Reacts only to this navigation view; the work is posted to the view's queue, not
				// run inline.
				if (view == (NavigationView) this.target) {
					final r4.e_2 holder = ((NavigationView)this.target).K;
					Objects.requireNonNull(holder);
					view.post(new TaskRunner(holder, 0));
					break;
				}
				break;
			}
			// Other kinds refresh the header and menu; each block catches its own exceptions so
			// one failure doesn't skip the rest.
			default:
				final MainActivity mainActivity = (MainActivity)this.target;
			try {
				final LinearLayout linearLayout = mainActivity.findViewById(R.id.header1);
				final ImageView image = mainActivity.findViewById(R.id.nav_hd_iv1);
				final TextView textView = mainActivity.findViewById(R.id.nav_hd_name1);
				linearLayout.setOnClickListener(new MainMenuClickListener(mainActivity, 0));
				final l_2 currentUser = FirebaseAuth.getInstance().f;
				// Header shows the user's name after a Google sign-in, "Bible" for other signed-in
				// users, and "Login" when no one is signed in.
				if (currentUser != null) {
					if (mainActivity.getSharedPreferences("loggedInWithGoogle", 0).getBoolean("default", false)) {
						final m_2 requestManager = com.bumptech.glide.b_2.a(mainActivity).e.c(mainActivity);
						final z_2 userInfo = ((a4.d_2)currentUser).b;
						final String d = userInfo.d;
						// The photo Uri is parsed from string d once and cached in e.
						if (!TextUtils.isEmpty((CharSequence)d) && userInfo.e == null) {
							userInfo.e = Uri.parse(d);
						}
						requestManager.k(userInfo.e).x(image);
						textView.setText((CharSequence)((a4.d_2)currentUser).b.c);
					} else {
						textView.setText((CharSequence)"Bible");
					}
				} else {
					textView.setText((CharSequence)"Login");
				}
			} catch (final Exception ex) {}
			// The badge shows until the "quiz" flag in newFeaturesPrefs is true.
			if (!mainActivity.newFeaturesPrefs.getBoolean("quiz", false)) {
				try {
					final MenuItem item = mainActivity.navigationView.getMenu().findItem(R.id.nav_bible_quiz);
					item.setTitle((CharSequence)"Bble Quiz [New]");
					final String title = String.valueOf(item.getTitle());
					if (title.contains("[New]")) {
						final int index = title.indexOf("[New]");
						// The span covers the 5 characters of "[New]", e.g. index 10 colours 10 to
						// 15.
						final int n = index + 5;
						if (index != -1) {
							final SpannableString spannableString = new SpannableString((CharSequence)title);
							// Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
							spannableString.setSpan(new ForegroundColorSpan(mainActivity.getResources().getColor(R.color.colorBackground)), index, n, 33);
							item.setTitle((CharSequence)spannableString);
						}
					}
				}
				catch (final Exception ex2) {}
			}
			// Same badge for more versions, keyed by "MoreVersions".
			if (!mainActivity.newFeaturesPrefs.getBoolean("MoreVersions", false)) {
				try {
					final MenuItem item2 = mainActivity.navigationView.getMenu().findItem(R.id.nav_more_versions);
					item2.setTitle((CharSequence)"More Versions [New]");
					final String title2 = String.valueOf(item2.getTitle());
					if (title2.contains("[New]")) {
						final int index2 = title2.indexOf("[New]");
						final int n2 = index2 + 5;
						if (index2 != -1) {
							final SpannableString spannableString2 = new SpannableString((CharSequence)title2);
							spannableString2.setSpan(new ForegroundColorSpan(mainActivity.getResources().getColor(R.color.colorBackground)), index2, n2, 33);
							item2.setTitle((CharSequence)spannableString2);
						}
					}
				}
				catch (final Exception ex3) {}
			}
		}
	}
	/**
	 * Kind 0 handles only its own NavigationView.
	 */
	public final void c(final View view) {
		switch (this.kind) {
			case 0: {
				if (view != (NavigationView) this.target) {
					return;
				}
				final r4.e_2 holder = ((NavigationView)this.target).K;
				final z3.c_2 orchestrator = (z3.c_2) holder.b;
				if (orchestrator != null) {
					orchestrator.c((View)holder.d);
				}
				// Only when G_3 is set and F is non-zero: reset F to 0 and call g again with the
				// current size.
				if (((NavigationView)this.target).G_3 && ((NavigationView)this.target).F != 0) {
					((NavigationView)this.target).F = 0;
					((NavigationView)this.target).g(((NavigationView)this.target).getWidth(), ((NavigationView)this.target).getHeight());
				}
			}
			case 1: {
				return;
			}
		}
	}
}
