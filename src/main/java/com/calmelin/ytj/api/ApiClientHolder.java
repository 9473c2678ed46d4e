package com.calmelin.ytj.api;

/**
 * The one ApiClient of the process. It talks to the server on this machine, at the port of the
 * setting ytj.port (system property, else the YTJ_PORT environment variable, else 8765).
 */
public final class ApiClientHolder {

    public static final ApiClient client = new ApiClient(baseUrl());

    private ApiClientHolder() {
    }

    public static String baseUrl() {
        String port = System.getProperty("ytj.port", System.getenv("YTJ_PORT"));
        return "http://127.0.0.1:" + (port != null ? port : "8765") + "/";
    }
}
