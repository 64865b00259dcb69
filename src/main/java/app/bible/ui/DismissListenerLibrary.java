// Out of the build: androidx.fragment DialogFragment's internal dismiss listener
// (mOnDismissListener) that R8 merged into DismissListener as index 1. No app screen reaches it;
// it is kept here unchanged, cut from DismissListener.onDismiss's default branch.
                androidx.fragment.app.m_2 dialogFragment = (androidx.fragment.app.m_2) target;
                Dialog dialog = dialogFragment.v0;
                // Forwards the dismiss only while v0 still holds a dialog.
                if (dialog != null) {
                    // It passes the fragment's own dialog, not the one that raised the event.
                    dialogFragment.onDismiss(dialog);
                    break;
                }
