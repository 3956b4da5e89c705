package net.taldano.mapruler;

/**
 * Where the app's server is. BASE_URL is the setting that points the app at it: here this machine,
 * where stubs/server/StubServer.java answers on the same port.
 */
public class AppConfig {
    public static final String BASE_URL = "http://127.0.0.1:18080/";
    public static final String HOME_PAGE_URL = BASE_URL + "map.html";
    public static final String SEARCH_PAGE_URL = BASE_URL + "search.html";
}
