/*
 * Covers the picker's edge cases through the host: a radar write that fails, Clear with nothing
 * picked, and scrolling past either end of the list.
 */
package example.xpc;

import static example.xpc.JobsTest.CLEAR;
import static example.xpc.JobsTest.inPicker;
import static example.xpc.JobsTest.PIKACHU_ROW;
import static example.xpc.JobsTest.play;
import static example.xpc.JobsTest.start;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import host.Runner;
import org.junit.jupiter.api.Test;
import xaero.common.HudMod;
import xaero.hud.minimap.radar.category.EntityRadarCategoryManager;

class PokemonSelectScreenTest {

	@Test
	void failedWriteUndoesClickAndShowsError() throws Exception {
		Runner runner = start();
		// Nulling Xaero's root category by reflection makes applySelected throw, which is first
		// confirmed directly. The click is then expected to roll back: the count stays 0, the row
		// stays grey, and an error text is shown.
		Field root = EntityRadarCategoryManager.class.getDeclaredField("rootCategory");
		root.setAccessible(true);
		root.set(HudMod.INSTANCE.getEntityRadarCategoryManager(), null);
		assertThrows(IllegalStateException.class, () -> XaeroCategorySync.applySelected(List.of("pikachu")));
		String out = inPicker(runner, PIKACHU_ROW);
		assertTrue(out.contains("Could not write the radar category") && out.contains("Selected: 0")
				&& out.contains("58,71 #e0e0e0 Pikachu"), out);
	}

	@Test
	void clearWithNothingPickedWritesNothing() throws Exception {
		inPicker(start(), CLEAR);
		// saved staying null shows that Clear with an empty selection never saves the profile.
		assertNull(HudMod.INSTANCE.getHudConfigs().getClientConfigProfileIO().saved);
	}

	@Test
	void scrollStaysWithinList() throws Exception {
		Runner runner = start();
		play(runner, "species Sa Sb Sc Sd Se Sf Sg Sh Si Sj Sk Sl Sm Sn So Sp Sq Sr Ss St", "join", "key J", "tick");
		// Ten notches down would run past the 20 rows, so the list stops with Se at the top; ten
		// notches back up stop at Sa and go no higher.
		assertTrue(play(runner, "scroll 100 100 -10").contains("58,45 #e0e0e0 Se\n"));
		assertTrue(play(runner, "scroll 100 100 10").contains("58,57 #e0e0e0 Sa\n"));
	}
}
