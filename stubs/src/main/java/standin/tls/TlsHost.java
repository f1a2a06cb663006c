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

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The one HTTPS server of this process on 127.0.0.1:443, where the settings point every https host
 * the code names: the stand-ins of those servers add their paths to it as contexts, so that several
 * can answer in one process. It listens while some stand-in has a path on it. Its certificate is
 * made with the JDK's keytool when it starts, and the process's HTTPS clients are set to trust it.
 */
public final class TlsHost {

    private static HttpsServer server;
    private static int contexts;

    private TlsHost() {
    }

    /** Serves the path with the handler until {@link #remove} is called with the context. */
    public static synchronized HttpContext add(String path, HttpHandler handler) throws Exception {
        HttpContext context = start().createContext(path, handler);
        contexts++;
        return context;
    }

    public static synchronized void remove(HttpContext context) {
        server.removeContext(context);
        if (--contexts == 0) {
            server.stop(0);
            server = null;
        }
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

    private static HttpsServer start() throws Exception {
        if (server != null) {
            return server;
        }
        File ks = File.createTempFile("tls-standin", ".p12");
        ks.delete();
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
        ks.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "standin".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        HttpsServer s = (HttpsServer) bind(443, true);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.start();
        server = s;
        return server;
    }
}
