// Out of the build: copies of library internals that R8 merged into BackgroundTask
// (appcompat's locale sync, profileinstaller's delayed profile write). No app screen reaches them.
// Cut unchanged from app/reading/handlers/BackgroundTask.java.
package app.reading.handlers;

final class BackgroundTaskLibrary {

    /**
     * Starts the chain at taskId 2. Its run() posts task 3 to the main looper, and task 3 hands
     * task 4 to a worker thread, so the default branch runs off the main thread a little over five
     * seconds later.
     */
    public BackgroundTask(ProfileInstallerInitializer initializer, Context context) {
        this.taskId = 2;
        this.context = context;
    }

    public final void run() {
        switch (this.taskId) {
            case 1:
                if (Build.VERSION.SDK_INT >= 33) {
                    // Enable the AppLocalesMetadataHolderService
                    Context context1 = this.context;
                    ComponentName componentName = new ComponentName(context1, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    PackageManager packageManager = context1.getPackageManager();
                    // This block runs only while the component is not in the enabled state.
                    // Enabling it at the end makes later runs skip straight to setting the flag.
                    if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        M.m_2 localeList;
                        if (Build.VERSION.SDK_INT >= 33) {
                            Iterator it = h.n_2.v.iterator();
                            // Locale service of the first delegate that still has a context
                            Object delegateLocaleService = null;
                            while (true) {
                                u.h_2 delegateIterator = (u.h_2) it;
                                if (!delegateIterator.hasNext()) {
                                    break;
                                }
                                h.n_2 delegate = (h.n_2) ((WeakReference) delegateIterator.next()).get();
                                // WeakReference.get() returns null once the referent has been
                                // garbage-collected, so such entries are passed over.
                                if (delegate == null) {
                                    continue;
                                }
                                Context context2 = ((h.y_2) delegate).z;
                                if (context2 == null) {
                                    continue;
                                }
                                delegateLocaleService = context2.getSystemService("locale");
                                break;
                            }
                            if (delegateLocaleService != null) {
                                LocaleList platformLocales = h.m_2.a(delegateLocaleService);
                                localeList = new M.m_2(new M.q_2(platformLocales));
                            } else {
                                localeList = M.m_2.b;
                            }
                        } else {
                            localeList = h.n_2.c;
                            if (localeList == null) {
                                localeList = M.m_2.b;
                            }
                        }
                        // The locale service is written only when this list is empty. A non-empty
                        // list leaves it unchanged, and the component is enabled either way.
                        boolean shouldPersistLocales = localeList.a.isEmpty();
                        if (shouldPersistLocales) {
                            String storedLocales = F.f.e(context1);
                            Object localeManager = context1.getSystemService("locale");
                            // getSystemService may return null; then nothing is written, but the
                            // component below is still enabled.
                            if (localeManager != null) {
                                h.m_2.b(localeManager, h.l_2.a(storedLocales));
                            }
                        }
                        // DONT_KILL_APP keeps the running process alive while the component state
                        // changes.
                        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                // Set on every run of this case, including below API 33 and when the component was
                // already enabled.
                h.n_2.f_2 = true;
                break;
            case 2:  // Delayed profile installation
                // Random delay of 5 to 6 seconds on the main looper
                Handler syncHandler;
                if (Build.VERSION.SDK_INT >= 28) {
                    syncHandler = z0.g_2.a(Looper.getMainLooper());
                } else {
                    syncHandler = new Handler(Looper.getMainLooper());
                }

                // Math.max(1000, 1) is 1000, so nextInt gives 0 to 999. For example, a draw of 420
                // posts task 3 after 5420 ms.
                int initialSyncDelay = new Random().nextInt(Math.max(1000, 1));
                syncHandler.postDelayed(new BackgroundTask(this.context, 3), initialSyncDelay + 5000);
                break;
            case 3:  // Run the next step on a background thread
                // With a core size of 0 and a keep-alive of 0 ms, the single worker thread ends
                // once task 4 finishes and the queue is empty.
                ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                backgroundExecutor.execute(new BackgroundTask(this.context, 4));
                break;
            default:  // case 4: install the profile
                // This step runs on the worker thread that task 3 started, not on the main looper.
                o.a_2 executor = new o.a_2(1);
                ads.client.W0_2 callback = z0.d_2.a;
                z0.d_2.s(this.context, executor, callback, false);
        }
    }
}
