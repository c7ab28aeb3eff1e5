/*
 * Checks that FloatList and LongStack reject out-of-range indexes, and that a ResultTask run on
 * another thread wakes a thread waiting on the task's monitor.
 */
package fr.pcsoft.wdjava.core.charset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ListsAndTasksTest {

	@Test
	public void getHorsBornesRefuse() {
		try {
			new FloatList().get(0);
			fail("liste vide");
		} catch (ArrayIndexOutOfBoundsException e) {
			// attendu
		}
		// get counts the elements pushed, not the capacity of 4, so index 1 fails after a single
		// push.
		LongStack pile = new LongStack(4);
		pile.push(7L);
		assertEquals(7L, pile.get(0));
		try {
			pile.get(1);
			fail("un seul élément");
		} catch (ArrayIndexOutOfBoundsException e) {
			// attendu
		}
	}

	@Test
	public void resultTaskReveilleCeluiQuiAttend() throws Exception {
		// UiThread.runAndWait attend sur la tâche jusqu'à ce qu'elle ait tourné
		ResultTask<String> tache = new ResultTask<String>() {
			@Override
			public String call() {
				return "ok";
			}
		};
		long debut = System.currentTimeMillis();
		// The lock is taken before the thread starts, so the wake-up cannot come before wait
		// begins. If it never came, only the 10 s timeout would end the wait, and the 5 s check
		// would fail.
		synchronized (tache) {
			new Thread(tache).start();
			tache.wait(10000);
		}
		assertTrue(System.currentTimeMillis() - debut < 5000);
		assertEquals("ok", tache.getResult());
	}
}
