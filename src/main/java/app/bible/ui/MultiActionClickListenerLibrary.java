// Out of the build: AndroidX/Material internals that R8 merged into MultiActionClickListener's
// switch (cases 6 to 13: MaterialCalendar selector toggle, ActionBarDrawerToggle.toggle,
// AlertController button handler, an ads overlay close, BottomSheetDialog touch-outside,
// ActionMode finish, Toolbar collapse, NavigationMenuPresenter click). No app screen reaches them;
// they are kept here unchanged, cut from MultiActionClickListener.onClick.
            case 6:
                /**
                 * Case 6 swaps the picker's o0 between 2 and 1, calling T with the other value;
                 * any other o0 leaves it alone.
                 */
                com.google.android.material.datepicker.k_2 picker =
                        (com.google.android.material.datepicker.k_2) target;
                int optionId = picker.o0;
                if (optionId == 2) {
                    picker.T(1);
                } else if (optionId == 1) {
                    picker.T(2);
                }
                break;
            case 7:
                /**
                 * Case 7 works on drawer b of the target, always with the same gravity value
                 * 8388611. If the view f returns exists, p reports true for it and lock mode h is
                 * not 2, it calls d; otherwise, unless the lock mode is 1, it calls q on the view
                 * f returns, or throws when there is none.
                 */
                DrawerLayout drawer = ((h.b_2) target).b;
                int drawerLockMode = drawer.h(8388611);
                View drawerView = drawer.f(8388611);
                boolean isDrawerOpen = false;
                if (drawerView != null) {
                    isDrawerOpen = DrawerLayout.p(drawerView);
                }
                if (isDrawerOpen && drawerLockMode != 2) {
                    drawer.d();
                } else if (drawerLockMode != 1) {
                    View anyDrawer = drawer.f(8388611);
                    if (anyDrawer != null) {
                        drawer.q(anyDrawer);
                    } else {
                        throw new IllegalArgumentException("No drawer view found with gravity "
                                + DrawerLayout.k(8388611));
                    }
                }
                break;
            case 8:
                h.g_2 snackbar = (h.g_2) target;
                android.os.Message msg = null;
                /**
                 * Case 8 compares the clicked view with the three views i, l and o, and sends a
                 * copy of the message paired with the first one that matches and has a message
                 * set; a match without a message sends nothing.
                 */
                if (view == snackbar.i && snackbar.k != null) {
                    msg = android.os.Message.obtain(snackbar.k);
                } else if (view == snackbar.l && snackbar.n != null) {
                    msg = android.os.Message.obtain(snackbar.n);
                } else if (view == snackbar.o && snackbar.q != null) {
                    msg = android.os.Message.obtain(snackbar.q);
                }
                if (msg != null) {
                    msg.sendToTarget();
                }
                android.os.Handler handler = snackbar.F;
                /**
                 * Message 1 carrying b goes to handler F after every click, whether or not a
                 * button message was sent.
                 */
                handler.obtainMessage(1, snackbar.b).sendToTarget();
                break;
            case 9:
                k2.k_2 activityOwner = (k2.k_2) target;
                activityOwner.K = 2;
                activityOwner.a.finish();
                break;
            case 10: {
                k3.g_2 dialog = (k3.g_2) target;
                // Case 10 acts only when z is set and the dialog is showing;
                // windowCloseOnTouchOutside is read from the theme once, cached in A with B
                // marking it as read, and defaults to true when the theme does not set it.
                if (dialog.z && dialog.isShowing()) {
                    if (!dialog.B) {
                        TypedArray attrs = dialog.getContext().obtainStyledAttributes(new int[] {
                                android.R.attr.windowCloseOnTouchOutside });
                        dialog.A = attrs.getBoolean(0, true);
                        attrs.recycle();
                        dialog.B = true;
                    }
                    if (dialog.A) {
                        dialog.cancel();
                    }
                }
                break;
            }
            case 11: {
                l.a_2 adapter = (l.a_2) target;
                adapter.a();
                break;
            }
            case 12:
                Toolbar toolbar = (Toolbar) target;
                n.T0_2 expandedView = toolbar.e0;
                m.m_2 mItem = null;
                /**
                 * Case 12 collapses the item held in e0's b; when e0 or that item is null nothing
                 * happens.
                 */
                if (expandedView == null) {
                    mItem = null;
                } else {
                    mItem = expandedView.b;
                }
                if (mItem != null) {
                    mItem.collapseActionView();
                }
                break;
            default: {
                x3.q_2 presenter = (x3.q_2) target;
                x3.i adapter = presenter.e;
                // The default case sets f on adapter e to true before the menu call q and back to
                // false after it, bracketing that call; both steps are skipped when e is null.
                if (adapter != null) {
                    adapter.f = true;
                }
                m.m_2 itemData = ((NavigationMenuItemView) view).getItemData();

                boolean didSelect = presenter.c.q(itemData, presenter, 0);

                boolean wasChecked = false;
                // p runs only for a checkable item that q accepted, and g runs afterwards only in
                // that same case.
                if (itemData != null && itemData.isCheckable() && didSelect) {
                    presenter.e.p(itemData);
                    wasChecked = true;
                }

                x3.i adapter2 = presenter.e;
                if (adapter2 != null) {
                    adapter2.f = false;
                }

                if (wasChecked) {
                    presenter.g();
                }
            }
