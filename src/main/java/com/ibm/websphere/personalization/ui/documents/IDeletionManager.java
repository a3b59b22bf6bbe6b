/*
 * Contract for marking paths, then deleting them all in one call.
 */
package com.ibm.websphere.personalization.ui.documents;

import java.io.Serializable;

public interface IDeletionManager extends Serializable
{
	public void markPathForDeletion(String path);
	
	public void trigger();
}
