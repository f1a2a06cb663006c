package standin.tls;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The one server of this process on each shared port of 127.0.0.1, where the settings point the
 * hosts the code names: HTTPS on 443, plain HTTP on 80. The stand-ins of those servers add their
 * paths to it as contexts, so that several can answer in one process; a port listens while some
 * stand-in has a path on it. The certificate is made with the JDK's keytool the first time 443
 * starts and kept for the process, whose HTTPS clients (the JDK's and OkHttp's) are set to trust it.
 */
public final class TlsHost {

    private static final Map<Integer, HttpServer> servers = new HashMap<>();
    private static final List<HttpContext> contexts = new ArrayList<>();
    private static SSLContext ssl;

    private TlsHost() {
    }

    /** Serves the path over HTTPS on 443 until {@link #remove} is called with the context. */
    public static HttpContext add(String path, HttpHandler handler) throws Exception {
        return add(443, path, handler);
    }

    /** Serves the path on the port (HTTPS on 443, plain HTTP on any other) until {@link #remove}. */
    public static synchronized HttpContext add(int port, String path, HttpHandler handler) throws Exception {
        HttpServer server = servers.get(port);
        if (server == null) {
            server = bind(port, port == 443);
            if (port == 443) {
                ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(ssl()));
            }
            server.start();
            servers.put(port, server);
        }
        HttpContext context = server.createContext(path, handler);
        contexts.add(context);
        return context;
    }

    public static synchronized void remove(HttpContext context) {
        HttpServer server = context.getServer();
        server.removeContext(context);
        contexts.remove(context);
        for (HttpContext c : contexts) {
            if (c.getServer() == server) {
                return;
            }
        }
        server.stop(0);
        servers.values().remove(server);
    }

    /**
     * A plain (or https) server on 127.0.0.1:port; while another run on this machine holds the port,
     * binding waits for it (up to two minutes).
     */
    public static HttpServer bind(int port, boolean https) throws Exception {
        for (long end = System.currentTimeMillis() + 120_000; ; Thread.sleep(250)) {
            try {
                InetSocketAddress at = new InetSocketAddress("127.0.0.1", port);
                return https ? HttpsServer.create(at, 0) : HttpServer.create(at, 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    private static SSLContext ssl() throws Exception {
        if (ssl != null) {
            return ssl;
        }
        File ks = File.createTempFile("tls-standin", ".p12");
        ks.delete();
        ks.deleteOnExit();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", ks.getPath(), "-storetype", "pkcs12",
                "-storepass", "standin", "-keypass", "standin", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2")
                .redirectErrorStream(true).start();
        p.getInputStream().close();
        p.waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "standin".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext made = SSLContext.getInstance("TLS");
        made.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // This process talks only to stand-ins: OkHttp builds its trust from the default trust store.
        System.setProperty("javax.net.ssl.trustStore", ks.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(made);
        HttpsURLConnection.setDefaultSSLSocketFactory(made.getSocketFactory());
        ssl = made;
        return ssl;
    }
}
