package example.xpc;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Общее для всего мода.
 */
public final class Xpc {

	/** Журнал мода. */
	public static final Logger LOGGER = LoggerFactory.getLogger("xpc");

	/**
	 * Never instantiated; it only holds the shared logger.
	 */
	private Xpc() {
	}
}
