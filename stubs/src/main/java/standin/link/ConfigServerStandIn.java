package standin.link;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.Closeable;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.tls.Reply;
import standin.tls.TlsHost;

/**
 * Stand-in for the link config server (https://www.config-server.example/LinkPhone/getlinkconfig.do;
 * the setting points it at 127.0.0.1, served through TlsHost): answers the phone's version check
 * with the link DB it holds when that one is newer (res 0, its version, download url and MD5),
 * res 1 otherwise, and serves the file.
 */
public class ConfigServerStandIn implements Closeable {
	private static final String FILE = "/LinkPhone/linkmanager.db3";
	private final HttpContext check;
	private final HttpContext file;
	/** the query of every version check */
	public final List<String> queries = new CopyOnWriteArrayList<String>();

	public ConfigServerStandIn(final String version, final byte[] db) throws Exception {
		final String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(db)));
		check = TlsHost.add("/LinkPhone/getlinkconfig.do", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery();
				queries.add(query);
				String ver = query.replaceAll(".*\\bver=([^&]*).*", "$1");
				String answer = version.compareTo(ver) > 0
						? "{\"res\":0,\"ver\":\"" + ver + "\",\"newVer\":\"" + version + "\",\"url\":\"https://127.0.0.1"
								+ FILE + "\",\"md5\":\"" + md5 + "\"}"
						: "{\"res\":1,\"ver\":\"" + ver + "\"}";
				Reply.send(exchange, 200, null, answer.getBytes("UTF-8"));
			}
		});
		file = TlsHost.add(FILE, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Reply.send(exchange, 200, null, db);
			}
		});
	}

	@Override
	public void close() {
		TlsHost.remove(check);
		TlsHost.remove(file);
	}
}
