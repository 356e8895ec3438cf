package com.velnorio.rzlife.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Backend stand-in (stubs/server): the static entry for tests and the start. Starts one server
 * (seeded from Store.SEED, on a free loopback port) and points the app's HttpHelper at it through
 * the "rzlife.base_url" system property. Call it before the first HttpHelper.getService.
 */
public final class BackendStandIn {
    public static final String BASE_URL_PROPERTY = "rzlife.base_url";

    private static BackendServer server;

    private BackendStandIn() {
    }

    public static synchronized BackendServer ensureStarted() {
        if (server == null) {
            try {
                BackendServer started = new BackendServer(new Store(new File(Store.SEED)));
                started.start(0);
                server = started;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // 每个 Robolectric 沙箱有自己的服务器和 HttpHelper, 系统属性却是整个 JVM 共用的
        System.setProperty(BASE_URL_PROPERTY, server.getBaseUrl());
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
