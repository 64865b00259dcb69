// Out of the build: mode 1 of ScrollAnimatingLayoutManager is a copy of ViewPager2's internal
// LinearLayoutManagerImpl (it reads ViewPager2's private accessibility provider and its
// package-private getPageSize()). No app screen builds mode 1; its branches were cut unchanged
// from the methods named below.

// from calculateExtraLayoutSpace:
         case 1:
            int offscreenPageLimit = ((ViewPager2) this.owner).getOffscreenPageLimit();
            // A limit of -1 falls back to the default extra space. Otherwise pages are pre-laid
            // out on both sides; for example, a page size of 800 and a limit of 2 gives 1600 on
            // each side.
            if (offscreenPageLimit == -1) {
               super.calculateExtraLayoutSpace(state, iArr);
               return;
            } else {
               int pageSize = ((ViewPager2) this.owner).getPageSize() * offscreenPageLimit;
               iArr[1] = pageSize;
               iArr[0] = pageSize;
               return;
            }

// from onInitializeAccessibilityNodeInfo:
         case 1:
            super.onInitializeAccessibilityNodeInfo(recycler, state, accessibilityNodeInfoCompat);
            ((ViewPager2) this.owner).I.getClass();
            return;

// from performAccessibilityAction:
         case 1:
            ((ViewPager2) this.owner).I.getClass();
            /**
             * The provider is dereferenced before the super call, so a null provider throws before
             * any action runs.
             */
            return super.performAccessibilityAction(recycler, state, i, bundle);

// from requestChildRectangleOnScreen:
         // In pager mode this returns false, so the list never scrolls on its own to bring a
         // focused child into view.
         case 1:
            return false;
