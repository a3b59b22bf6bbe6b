package com.ibm.websphere.personalization.ui.documents.exceptions;

/**
 * Checked exception with the four standard Throwable constructors; a cause passed in is kept for
 * getCause.
 */
public class PdmNotAvailableException extends Exception {

	/**
	 * Create a new exception.
	 */
	public PdmNotAvailableException() {
	}

	/**
	 * Create a new exception.
	 * 
	 * @param msg the exception message.
	 */
	public PdmNotAvailableException(String msg) {
		super(msg);
	}

	/**
	 * Create a new exception.
	 * 
	 * @param msg the exception message.
	 * @param cause the root cause.
	 */
	public PdmNotAvailableException(String msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * Create a new exception.
	 * 
	 * @param cause the root cause.
	 */
	public PdmNotAvailableException(Throwable cause) {
		super(cause);
	}
	
}
