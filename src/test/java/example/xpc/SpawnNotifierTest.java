/*
 * Checks the cases where a spawn of a picked species must not be announced, and that an entity is
 * announced once per connection. Before each test, Pikachu and Eevee are both picked and the
 * picker is closed.
 */
package example.xpc;

import static example.xpc.JobsTest.DONE;
import static example.xpc.JobsTest.inPicker;
import static example.xpc.JobsTest.PIKACHU_ROW;
import static example.xpc.JobsTest.play;
import static example.xpc.JobsTest.start;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Species;
import host.Runner;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SpawnNotifierTest {

	private Runner runner;

	/** Выбраны Pikachu и Eevee. */
	@BeforeEach
	void pickPikachuAndEevee() throws Exception {
		runner = start();
		// y 61 lies in Eevee's row, just above Pikachu's.
		inPicker(runner, PIKACHU_ROW, "click 100 61", DONE);
	}

	@Test
	void ownedPokemonIsNotAnnounced() {
		// An owned Pokémon is not wild, so it is never announced, even after the full delay.
		assertFalse(play(runner, "spawn pikachu owned", "tick 20").contains("[chat]"));
	}

	@Test
	void keyChangedBetweenChecksIsNotAnnounced() {
		play(runner, "spawn pikachu", "tick 12");
		// Eevee is picked too, so the missing notice shows that any change of key between checks
		// voids it.
		runner.entities.get(0).getPokemon().species = new Species("Eevee", "Eevee");
		assertFalse(play(runner, "tick 10").contains("[chat]"));
	}

	@Test
	void removedEntityIsDropped() {
		play(runner, "spawn pikachu", "tick 5");
		// An entity removed before the delay ends is dropped without a notice.
		runner.entities.get(0).removed = true;
		assertFalse(play(runner, "tick 20").contains("[chat]"));
	}

	@Test
	void entityIsAnnouncedOnceUntilDisconnect() {
		play(runner, "spawn pikachu", "tick 20");
		PokemonEntity pikachu = runner.entities.get(0);
		// Loading the same entity again in one connection gives no second notice; after disconnect
		// and join it is announced again.
		runner.load(pikachu);
		assertFalse(play(runner, "tick 20").contains("[chat]"));
		play(runner, "disconnect", "join");
		runner.load(pikachu);
		assertTrue(play(runner, "tick 20").contains("[chat] A wild Pikachu has spawned nearby!"));
	}
}
