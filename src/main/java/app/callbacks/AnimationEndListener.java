/*
 * Runs one of several animation callbacks chosen by kind, casting view and target to the types
 * that kind expects. Kind 0 calls c on a DrawerLayout with the NavigationView and resets its scrim
 * color. Kind 1 tracks running animators in a transition's C. Kind 2 forwards start, end and
 * cancel to an a0_2. Any other kind applies 1.0 to j0_2.a and then calls e0_2.e on the view.
 */
package app.callbacks;

import N0.l_2;

import Q.a0_2;
import Q.e0_2;
import Q.j0_2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public final class AnimationEndListener extends AnimatorListenerAdapter {
	public final int kind;
	public final Object view;
	public final Object target;

	public AnimationEndListener(Object target, View view, int kind) {
		this.kind = kind;
		this.target = target;
		this.view = view;
	}

	public AnimationEndListener(l_2 transition, u.b_2 set) {
		super();
		kind = 1;
		view = transition;
		target = set;
	}

	public void onAnimationCancel(final Animator animator) {
		switch (kind) {
		case 2:
			((a0_2)target).b();
			return;
		default:
			super.onAnimationCancel(animator);
		}
	}

	public final void onAnimationEnd(final Animator animator) {
		switch (kind) {
		case 0:
			final DrawerLayout drawerLayout = (DrawerLayout)target;
			drawerLayout.c((NavigationView)view, false);
			drawerLayout.setScrimColor(-1728053248);
			return;
		// Removes the finished animator from both the set and the transition's C, which undoes the
		// add made in onAnimationStart.
		case 1:
			((u.b_2)target).remove(animator);
			((l_2)view).C.remove(animator);
			return;
		case 2:
			((a0_2)target).d();
			return;
		default:
			((j0_2)target).a.d(1.0f);
			e0_2.e((View)view);
		}
	}

	public void onAnimationStart(final Animator animator) {
		switch (kind) {
		case 1:
			((l_2)view).C.add(animator);
			return;
		case 2:
			((a0_2)target).c();
			return;
		default:
			super.onAnimationStart(animator);
		}
	}
}
