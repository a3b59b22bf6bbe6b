package com.ibm.websphere.personalization.log;

/**
 * Hands out one Logger per class.
 */
public class LogFactory {

	private LogFactory() { }

	public static Logger getLog(Class cls) {
		return new Logger(cls.getName());
	}
}
