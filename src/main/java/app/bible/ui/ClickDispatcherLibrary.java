// Out of the build: appcompat's android:onClick resolver (AppCompatViewInflater's
// DeclaredOnClickListener) that R8 merged into ClickDispatcher as index 2. No app screen reaches
// it; it is kept here unchanged, cut from ClickDispatcher.onClick's default branch and the
// (View, String) constructor.
                // Looks up the android:onClick handler by name along the context chain once, then invokes it.
                if (this.method == null) {
                    Context context = this.view.getContext();
                    // data holds the handler name passed to the (View, String) constructor.
                    String str = (String) data;
                    // Walks down the ContextWrapper chain. A restricted context is skipped, but
                    // its base context is still checked.
                    while (true) {
                        Method method = null;
                        if (context != null) {
                            // A context without the method is not yet an error; the search moves
                            // on to its base context.
                            try {
                                if (!context.isRestricted()) {
                                    // getMethod only finds public methods, inherited ones
                                    // included, that take a single View.
                                    method = context.getClass().getMethod(str, View.class);
                                }
                            } catch (NoSuchMethodException ignored) {}
                            if (method != null) {
                                // Caches the method with the context that owns it, so later clicks
                                // skip the search.
                                this.method = method;
                                this.context = context;
                                break;
                            }
                            // A context that is not a ContextWrapper ends the walk. The next pass
                            // then sees null and throws.
                            if (context instanceof ContextWrapper) {
                                context = ((ContextWrapper) context).getBaseContext();
                            } else {
                                context = null;
                            }
                        } else {
                            final int id = this.view.getId();
                            // The error names the view's resource entry only when the view has an
                            // id.
                            final String idText = id == View.NO_ID
                                    ? ""
                                    : (" with id '" + this.view.getContext().getResources().getResourceEntryName(id) + "'");
                            // The message names the view class, so the layout that declares the
                            // handler can be found.
                            throw new IllegalStateException("Could not find method " + str + "(View) in a parent or ancestor Context for android:onClick attribute defined on view " + this.view.getClass() + idText);
                        }
                    }
                }

                // Reflection failures and exceptions thrown by the handler are rethrown as
                // IllegalStateException.
                try {
                    ((Method) this.method).invoke(this.context, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("Could not execute method for android:onClick", e);
                }

    /**
     * Fixes index 2. Context and method start null and are filled on the first click.
     */
    public ClickDispatcher(View view, String str) {
        // Index 2 is the value that sends onClick into this resolver.
        index = 2;
        this.view = view;
        this.data = str;
    }
