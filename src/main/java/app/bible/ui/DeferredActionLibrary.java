// Out of the build: Google datatransport's Uploader reschedule callback (a SynchronizationGuard
// CriticalSection that R8 merged into DeferredAction as b()). No app screen reaches it; it is kept
// here unchanged, cut from DeferredAction together with its X1.b_2 interface on the class line.
    /**
     * Passes position + 1 with false.
     */
    @Override
    public Object b() {
        ((V1.k_2)owner).d.a((P1.i)item, position + 1, false);
        // The guarded section yields no value, so null is returned.
        return null;
    }
