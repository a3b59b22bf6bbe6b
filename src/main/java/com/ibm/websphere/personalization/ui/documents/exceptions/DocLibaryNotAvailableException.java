package com.ibm.websphere.personalization.ui.documents.exceptions;

/**
 * Checked exception with the four standard Throwable constructors, so callers must catch or
 * declare it wherever it is thrown.
 */
public class DocLibaryNotAvailableException extends Exception {

	/**
	 * Create a new exception.
	 */
	public DocLibaryNotAvailableException() {
	}

	/**
	 * Create a new exception.
	 * 
	 * @param msg the exception message.
	 */
	public DocLibaryNotAvailableException(String msg) {
		super(msg);
	}

	/**
	 * Create a new exception.
	 * 
	 * @param msg the exception message.
	 * @param cause the root cause.
	 */
	public DocLibaryNotAvailableException(String msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * Create a new exception.
	 * 
	 * @param cause the root cause.
	 */
	public DocLibaryNotAvailableException(Throwable cause) {
		super(cause);
	}
	
}
