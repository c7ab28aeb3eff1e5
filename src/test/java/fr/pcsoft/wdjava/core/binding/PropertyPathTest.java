/*
 * Checks how PropertyPath splits an indirection path. The leading name is resolved through a
 * variable declared with WDIndirection, and the rest of the path becomes a list of steps. Each
 * test removes the variable in finally so that later tests see no leftover global.
 */
package fr.pcsoft.wdjava.core.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.types.WDChaine;

public class PropertyPathTest {

	@Test
	public void nomPuisProprieteApresDeuxPoints() {
		WDChaine obj = new WDChaine("x");
		WDIndirection.declarerVariable("obj", obj);
		try {
			// The double dot marks a property access, which gives exactly one PropertyStep after
			// the target.
			PropertyPath p = new PropertyPath("obj..Valeur");
			assertNotNull(p.target);
			assertSame(obj, p.target.get());
			assertEquals(1, p.steps.size());
			assertEquals(PropertyStep.class, p.steps.getFirst().getClass());
		} finally {
			WDIndirection.supprimerVariable("obj");
		}
	}

	@Test
	public void membreIndexeApresLaCible() {
		WDIndirection.declarerVariable("obj", new WDChaine("x"));
		try {
			// A single dot followed by a bracket gives two steps: a named member, then the index
			// 2.
			PropertyPath p = new PropertyPath("obj.membre[2]");
			assertEquals(2, p.steps.size());
			assertEquals(NamedElementStep.class, p.steps.getFirst().getClass());
			assertEquals(IndexStep.class, p.steps.getLast().getClass());
		} finally {
			WDIndirection.supprimerVariable("obj");
		}
	}
}
