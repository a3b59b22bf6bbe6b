package com.ibm.websphere.personalization.ui.documents.exceptions;

/**
 * Checked exception with the four standard Throwable constructors; a cause passed in is kept for
 * getCause.
 */
public class InvalidDocumentException extends Exception {

	/**
	 * Create a new exception.
	 */
	public InvalidDocumentException() {
	}

	/**
	 * Create a new exception.
	 * 
	 * @param msg the exception message.
	 */
	public InvalidDocumentException(String msg) {
		super(msg);
	}

	/**
	 * Create a new exception.
	 * 
	 * @param msg the exception message.
	 * @param cause the root cause.
	 */
	public InvalidDocumentException(String msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * Create a new exception.
	 * 
	 * @param cause the root cause.
	 */
	public InvalidDocumentException(Throwable cause) {
		super(cause);
	}
	
}
