package standin.apps;

import java.io.IOException;
import java.net.BindException;

/**
 * The stand-ins listen on the fixed ports the code names; while another run on this machine holds
 * one, binding waits for it (up to two minutes).
 */
class Ports {

	interface Binder<T> {
		T bind() throws IOException;
	}

	static <T> T bind(Binder<T> binder) throws IOException {
		long end = System.currentTimeMillis() + 120000;
		while (true) {
			try {
				return binder.bind();
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				try {
					Thread.sleep(250);
				} catch (InterruptedException interrupted) {
					throw e;
				}
			}
		}
	}
}
