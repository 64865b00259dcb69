package com.dalvitra.bible.data;

/**
 * The one setting for where the outside servers are (the config and translation files, the token
 * and plan registrations). Every server URL the app builds goes through url(). When the system
 * property "bible.server" is set (e.g. "http://127.0.0.1:8765"), it replaces the scheme, host and
 * port of the given URL, which keeps its path and query; otherwise the given URL is used as it is.
 */
public final class ServerSetting {

    private ServerSetting() {
    }

    public static String url(String given) {
        String server = System.getProperty("bible.server");
        if (server == null || server.isEmpty() || given == null) {
            return given;
        }
        // A URL with no scheme separator is returned as it is.
        int hostStart = given.indexOf("://");
        if (hostStart < 0) {
            return given;
        }
        // The path and query start at the first '/', '?' or '#' after the host.
        int rest = given.length();
        // With no '/', '?' or '#' after the host, rest stays at the full length, so only the
        // server is returned.
        for (int i = hostStart + 3; i < given.length(); i++) {
            char c = given.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                rest = i;
                break;
            }
        }
        // The trailing slash is dropped so that a rest of "/x" is not joined as "//x".
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + given.substring(rest);
    }
}
