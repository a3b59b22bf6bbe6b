/*
 * Tests that getFactory creates the class named in the settings, caches it, and falls back to
 * Pdm60DocumentFactory when the name cannot be loaded. The second test reaches the private fields
 * of the settings holder and the factory by reflection to force that path.
 */
package com.ibm.websphere.personalization.ui.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ibm.websphere.personalization.pdm.PdmDocumentHelperManager;

import java.lang.reflect.Field;

import org.junit.Test;

public class PdmDocumentFactoryTest {

	@Test
	public void createsTheConfiguredFactoryOnce() {
		assertEquals(Pdm60DocumentFactory.class.getName(), PdmDocumentHelperManager.getInstance().getPdmDocumentFactoryClass());
		PdmDocumentFactory factory = PdmDocumentFactory.getFactory();
		assertEquals(Pdm60DocumentFactory.class, factory.getClass());
		assertSame(factory, PdmDocumentFactory.getFactory());
	}

	@Test
	public void aClassNameThatDoesNotLoadFallsBackToThe60Factory() throws Exception {
		Field className = PdmDocumentHelperManager.class.getDeclaredField("_pdmDocumentFactoryClass");
		Field factory = PdmDocumentFactory.class.getDeclaredField("factory");
		className.setAccessible(true);
		factory.setAccessible(true);
		Object configured = className.get(PdmDocumentHelperManager.getInstance());
		className.set(PdmDocumentHelperManager.getInstance(), "no.such.Factory");
		// The cache must be cleared, or getFactory would return the cached factory without reading
		// the swapped name.
		factory.set(null, null);
		try {
			assertEquals(Pdm60DocumentFactory.class, PdmDocumentFactory.getFactory().getClass());
		} finally {
			// Only the class name is restored, and the cache keeps the fallback just made, which
			// is of the same class.
			className.set(PdmDocumentHelperManager.getInstance(), configured);
		}
	}
}
