// Out of the build (see README): kind 0 of app.callbacks.NavigationDrawerListener, a copy of Material
// NavigationView's private back-drawer listener that R8 had merged with the app's drawer listener (kind 1).
package app.callbacks;

import com.google.android.material.navigation.NavigationView;
import java.util.Objects;

final class NavigationDrawerListenerLibrary {
	public final KeyEvent.Callback target;

	public final void b(final View view) {
		switch (this.kind) {
			case 0: {
				// Reacts only to this navigation view; the work is posted to the view's queue, not
				// run inline.
				if (view == (NavigationView) this.target) {
					final r4.e_2 holder = ((NavigationView)this.target).K;
					// A null holder fails here, before posting, not later inside the posted task.
					Objects.requireNonNull(holder);
					view.post(new TaskRunner(holder, 0));
					break;
				}
				break;
			}
		}
	}
	public final void c(final View view) {
		switch (this.kind) {
			case 0: {
				// Events from any other view are ignored.
				if (view != (NavigationView) this.target) {
					return;
				}
				final r4.e_2 holder = ((NavigationView)this.target).K;
				// When this is null, only the size reset below runs.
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
		}
	}
}
