// Out of the build: Google Mobile Ads internals that R8 merged into BibleLoadTask as its default
// task type (an ad WebView page: build its "#query&pubId&mappver" URL off the main thread, then
// load it). No app screen starts that type; the code is kept here unchanged, cut from the end of
// BibleLoadTask.doInBackground and from onPostExecute's default branch.
        // Default type: builds the query string from the page's d fields and the extras map,
        // sorted because it is a TreeMap. It returns baseUrl + "#" + the encoded query, so the
        // query travels in the fragment. For example, "base" and query=x give
        // "base#query=x&pubId=…".
        Void[] voids = (Void[]) params;
        /**
         * Here target is the ad page. Its d fields supply query, pubId, mappver and the extras.
         */
        h2.k_2 page = (h2.k_2) target;
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https://").appendEncodedPath((String) zzbiq.zzd.zze());
        K4.o_2 query = page.d;
        builder.appendQueryParameter("query", (String) query.d);
        builder.appendQueryParameter("pubId", (String) query.b);
        builder.appendQueryParameter("mappver", (String) query.f);
        TreeMap extras = (TreeMap) query.c;
        /**
         * TreeMap keys come back sorted, so the extras follow query, pubId and mappver in key
         * order.
         */
        for (String key : (Set<String>) extras.keySet()) {
            builder.appendQueryParameter(key, (String) extras.get(key));
        }
        Uri uri = builder.build();
        String baseUrl = page.t();
        /**
         * Only the encoded query is kept. The scheme and path built above are dropped, and baseUrl
         * supplies the front.
         */
        String encodedQuery = String.valueOf(uri.getEncodedQuery());
        // The capacity is presized to the exact length: base + 1 for the "#" + query.
        return (new StringBuilder(baseUrl.length() + 1 + encodedQuery.length())).append(baseUrl).append("#").append(encodedQuery).toString();

// onPostExecute, default branch:
                WebView webView = ((h2.k_2) this.target).e;
                String url = (String) result;
                // Loads the URL only when both the page's WebView and the result exist.
                if (webView != null && url != null) {
                    // onPostExecute runs on the main thread, and WebView calls must be made there.
                    webView.loadUrl(url);
                }
