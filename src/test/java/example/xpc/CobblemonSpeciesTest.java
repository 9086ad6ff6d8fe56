/*
 * Checks how CobblemonSpecies turns the shared PokemonSpecies registry into sorted entries. It
 * covers which keys count as valid, falling back to all known species when none are marked
 * implemented, and dropping repeated or invalid keys. It also covers an object with no translated
 * name and a registry it cannot read. Each test fills the registry itself after emptyRegistry has
 * cleared it.
 */
package example.xpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import example.xpc.CobblemonSpecies.Entry;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CobblemonSpeciesTest {

	/** Вид без getTranslatedName(). */
	public static class Bare {
		public String getName() {
			return "Zubat";
		}
	}

	private final PokemonSpecies registry = PokemonSpecies.INSTANCE;

	@BeforeEach
	void emptyRegistry() {
		// PokemonSpecies.INSTANCE is a single static object shared by every test, so without
		// clearing, lists filled elsewhere would leak into these checks.
		registry.implemented.clear();
		registry.species.clear();
	}

	@Test
	void keyIsValidWhenNotEmptyWithNoWhiteSpaceOrSemicolon() {
		assertTrue(CobblemonSpecies.isValidKey("mr.mime"));
		for (String key : new String[] {null, "", "mr mime", "a\tb", "a;b"}) {
			assertFalse(CobblemonSpecies.isValidKey(key), key);
		}
	}

	@Test
	void allSpeciesWhenNoneImplementedWithoutRepeatsOrInvalidKeysByNameThenKey() {
		registry.species.addAll(List.of(new Species("Pikachu", "Pikachu"), new Species("b", "Same"),
				new Species("PIKACHU", "Other"), new Species("mr mime", "Mr. Mime"), new Species("a", "same")));
		// Keys are lowercased, so PIKACHU repeats pikachu and the first one kept wins, while "mr
		// mime" holds a space and is dropped. Sorting by name ignoring case puts Pikachu before
		// Same and same, and that tie is broken by key, a before b.
		assertEquals(List.of(new Entry("pikachu", "Pikachu"), new Entry("a", "same"), new Entry("b", "Same")),
				CobblemonSpecies.loadAll());
	}

	@Test
	void rawNameKeptWithoutTranslatedName() {
		registry.implemented.add(new Bare());
		assertEquals(List.of(new Entry("zubat", "Zubat")), CobblemonSpecies.loadAll());
	}

	@Test
	void emptyListWhenRegistryCannotBeRead() {
		// A registry that mixes a Species with a Bare object is expected to give an empty list
		// rather than a partial one.
		registry.implemented.addAll(List.of(new Species("Pikachu", "Pikachu"), new Bare()));
		assertEquals(List.of(), CobblemonSpecies.loadAll());
	}
}
