package com.ibm.websphere.personalization.log;

import java.util.Arrays;
import java.util.logging.Level;

/**
 * Logs through java.util.logging: entry and exit at FINER, debug at FINE, errors at SEVERE.
 */
public class Logger {

	private final String _name;

	private final java.util.logging.Logger _log;

	Logger(String name) {
		_name = name;
		_log = java.util.logging.Logger.getLogger(name);
	}

	public boolean isEntryExitEnabled() {
		return _log.isLoggable(Level.FINER);
	}

	public boolean isDebugEnabled() {
		return _log.isLoggable(Level.FINE);
	}

	public void entering(String cls, String method) {
		_log.entering(cls, method);
	}

	/**
	 * An Object[] is logged as the method's parameters.
	 */
	public void entering(String cls, String method, Object param) {
		if (param instanceof Object[]) {
			_log.entering(cls, method, (Object[]) param);
		} else {
			_log.entering(cls, method, param);
		}
	}

	public void exiting(String cls, String method) {
		_log.exiting(cls, method);
	}

	public void exiting(String cls, String method, Object result) {
		_log.exiting(cls, method, result);
	}

	public void debug(String method, String msg) {
		_log.logp(Level.FINE, _name, method, msg);
	}

	/**
	 * A Throwable is logged with its stack trace, anything else (an array by its elements) is
	 * appended to the message.
	 */
	public void debug(String method, String msg, Object param) {
		if (param instanceof Throwable) {
			_log.logp(Level.FINE, _name, method, msg, (Throwable) param);
		} else {
			_log.logp(Level.FINE, _name, method, () -> msg + " " + (param instanceof Object[] ? Arrays.toString((Object[]) param) : param));
		}
	}

	public void error(String cls, String method, String msg, Throwable t) {
		_log.logp(Level.SEVERE, cls, method, msg, t);
	}

	public void throwing(String cls, String method, Throwable t) {
		_log.throwing(cls, method, t);
	}
}
