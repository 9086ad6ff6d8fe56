/*
 * Drives the whole mod through the host Runner and asserts only on what the player would see or on
 * what lands in Xaero's saved profile. The helpers capture standard output while host commands
 * run, so each expected string is exactly the host's printed lines. Runner, the Cobblemon registry
 * and HudMod are static and shared between tests, so every scenario starts with start() and
 * reaches the picker through inPicker.
 */
package example.xpc;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import host.Runner;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_304;
import net.minecraft.class_5250;
import org.junit.jupiter.api.Test;
import xaero.common.HudMod;
import xaero.hud.category.rule.ObjectCategoryListRuleType;
import xaero.hud.minimap.common.config.option.MinimapProfiledConfigOptions;
import xaero.hud.minimap.radar.category.rule.EntityRadarListRuleTypes;
import xaero.hud.minimap.radar.category.serialization.data.EntityRadarCategoryData;
import xaero.lib.common.config.channel.ConfigChannel;

/** Одна проверка на каждую задачу мода, через хост, который запускает мод. */
class JobsTest {

	/** Строки пикера с Pikachu и Eevee: Eevee (y 54), Pikachu (y 68). */
	static final String PIKACHU_ROW = "click 100 75";
	/**
	 * Screen coordinates of the picker's clear control; clicking it drops every pick, so the count
	 * shows Selected: 0.
	 */
	static final String CLEAR = "click 119 284";
	/**
	 * Screen coordinates of the control that closes the picker.
	 */
	static final String DONE = "click 281 284";

	/** Новая игра; прежнее соединение из другой проверки закрыто. */
	static Runner start() throws Exception {
		Runner runner = new Runner();
		// The disconnect listeners run before any join, so no test begins inside a connection left
		// open by another; its output is thrown away.
		play(runner, "disconnect");
		return runner;
	}

	/** Выполняет команды хоста и возвращает то, что увидел игрок. */
	static String play(Runner runner, String... commands) {
		// System.out is swapped for a buffer because Runner prints everything it shows there; the
		// finally block puts the real stream back even if a command throws.
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true, UTF_8));
		try {
			for (String command : commands) {
				runner.run(command);
			}
		} finally {
			System.setOut(out);
		}
		return seen.toString(UTF_8);
	}

	/** Открывает пикер с Pikachu и Eevee, затем выполняет команды и возвращает то, что они показали. */
	static String inPicker(Runner runner, String... commands) {
		// species fills the registry, join sets the world and player, key J presses the binding,
		// and the tick lets the mod act on the press. The output of these steps is dropped, so the
		// caller sees only its own commands.
		play(runner, "species Pikachu Eevee", "join", "key J", "tick");
		return play(runner, commands);
	}

	/**
	 * The radar category tree as stored in Xaero's current profile, where picked species are
	 * written.
	 */
	static EntityRadarCategoryData savedRoot() {
		return HudMod.INSTANCE.getHudConfigs().getClientConfigManager().getCurrentProfile()
				.get(MinimapProfiledConfigOptions.RADAR_CATEGORIES);
	}

	/**
	 * Xaero data exposes only iterators, so they are drained into lists for assertEquals.
	 */
	static <T> List<T> list(Iterator<T> it) {
		List<T> out = new ArrayList<>();
		it.forEachRemaining(out::add);
		return out;
	}

	static List<String> names(EntityRadarCategoryData root) {
		return list(root.getSubCategoryIterator()).stream().map(EntityRadarCategoryData::getName).toList();
	}

	@Test
	void loadRegistersKeyTickRuleAndNotifier() throws Exception {
		new Runner();
		class_304 key = KeyBindingHelper.KEYS.get(0);
		// 74 is the code of J, the same uppercase character the host's key command compares
		// against.
		assertEquals(List.of("key.xpc.open_menu", 74, "key.categories.xpc"), List.of(key.translationKey, key.code, key.category));
		assertEquals(2, ClientTickEvents.END_CLIENT_TICK.listeners().size());
		assertEquals(1, ClientEntityEvents.ENTITY_LOAD.listeners().size());
		assertEquals(1, ClientPlayConnectionEvents.DISCONNECT.listeners().size());
		assertSame(EntityRadarListRuleTypes.TYPE_MAP.get("pokemon-species"), EntityRadarListRuleTypes.TYPE_LIST.get(0));
	}

	@Test
	void keyOpensPickerOnlyInWorldWithNoScreen() throws Exception {
		Runner runner = start();
		// Before join there is no world, so presses print nothing. After join, two presses and two
		// ticks still print a single screen line.
		assertEquals("", play(runner, "key J", "key J", "tick"));
		assertEquals("[world] joined\n", play(runner, "join", "tick"));
		assertEquals("[screen] PokemonSelectScreen\n", play(runner, "key J", "key J", "tick", "tick"));
	}

	@Test
	void pickerListsSpeciesByNameOrSaysNone() throws Exception {
		String out = play(start(), "species pikachu:Pikachu eevee:Evoli ditto:Ditto", "join", "key J", "tick", "render");
		// Rows sort by shown name, not key: Ditto, Evoli (key eevee), Pikachu, 14 pixels apart
		// from y 57, each in the unpicked colour #e0e0e0. The key:name form of the species command
		// sets both.
		assertTrue(out.contains("58,57 #e0e0e0 Ditto\n  58,71 #e0e0e0 Evoli\n  58,85 #e0e0e0 Pikachu\n"), out);
		assertTrue(play(start(), "join", "key J", "tick", "render").contains("No species: is Cobblemon installed?"));
	}

	@Test
	void searchKeepsRowsWhoseNameOrKeyHoldsText() throws Exception {
		Runner runner = start();
		// Search matches either field, ignoring case: EE is in the key eevee and the name Steelix,
		// but in neither field of Pikachu.
		String out = play(runner, "species Pikachu eevee:Evoli onix:Steelix", "join", "key J", "tick", "type EE");
		assertTrue(out.contains("Evoli") && out.contains("Steelix") && !out.contains("Pikachu"), out);
		// Further typed text leaves no match, and the list says so instead of staying blank.
		assertTrue(play(runner, "type x").contains("No results"));
	}

	@Test
	void clickPicksRowAndWritesXaeroProfile() throws Exception {
		Runner runner = start();
		// y 75 falls inside Pikachu's row, so it becomes picked: the count goes to 1 and its text
		// turns white.
		String out = inPicker(runner, PIKACHU_ROW);
		assertTrue(out.contains("Selected: 1") && out.contains("58,71 #ffffff Pikachu"), out);
		EntityRadarCategoryData root = savedRoot();
		// A click writes at once, without Done. The mod's category comes before Xaero's default
		// Players, holding the one rule pokemon-species;pikachu.
		assertEquals(List.of(XaeroCategorySync.CATEGORY_NAME, "Players"), names(root));
		assertEquals(List.of("pokemon-species;pikachu"), list(list(root.getSubCategoryIterator()).get(0).getIncludeListIterator()));
		ConfigChannel configs = HudMod.INSTANCE.getHudConfigs();
		// The profile is also saved through the profile IO, the live root category points at the
		// same data, and minimap icons are reset once.
		assertEquals(configs.getClientConfigManager().getCurrentProfile().values(), configs.getClientConfigProfileIO().saved);
		assertSame(root, HudMod.INSTANCE.getEntityRadarCategoryManager().getRootCategory().data);
		assertEquals(1, HudMod.INSTANCE.getMinimap().getMinimapFBORenderer().iconResets);

		// A second click on the same row unpicks it and leaves the category with no rules.
		assertTrue(play(runner, PIKACHU_ROW).contains("Selected: 0"));
		assertEquals(List.of(), list(list(savedRoot().getSubCategoryIterator()).get(0).getIncludeListIterator()));
	}

	@Test
	void doneClosesAndReopenedPickerShowsSavedSelectionThenClears() throws Exception {
		Runner runner = start();
		// Reopening reads the selection back from the profile, so Pikachu is still white; Clear
		// then empties both the screen and the profile.
		assertTrue(inPicker(runner, PIKACHU_ROW, DONE).endsWith("[screen] none\n"));
		assertTrue(play(runner, "key J", "tick", "render").contains("58,71 #ffffff Pikachu"));
		assertTrue(play(runner, CLEAR).contains("Selected: 0"));
		assertTrue(XaeroCategorySync.readSelected().isEmpty());
	}

	@Test
	void wheelMovesTwoRowsANotch() throws Exception {
		Runner runner = start();
		play(runner, "species Sa Sb Sc Sd Se Sf Sg Sh Si Sj Sk Sl Sm Sn So Sp Sq Sr Ss St", "join", "key J", "tick");
		// A wheel value of -1 is one notch down, and the top row moves from Sa to Sc.
		assertTrue(play(runner, "scroll 100 100 -1").contains("58,57 #e0e0e0 Sc\n"));
	}

	@Test
	void radarPutsPickedSpeciesInOurCategory() throws Exception {
		Runner runner = start();
		inPicker(runner, PIKACHU_ROW, DONE);
		// Pikachu is picked, so it lands in the mod's category with its purple colour, while Eevee
		// matches nothing; the [world] lines from spawn are cut before comparing.
		assertEquals("[radar] Pikachu -> XPC Selected Pokemon PURPLE\n[radar] Eevee -> none\n",
				play(runner, "spawn pikachu", "spawn eevee", "radar").replaceAll("\\[world].*\n", ""));
		ObjectCategoryListRuleType rule = EntityRadarListRuleTypes.TYPE_MAP.get("pokemon-species");
		// The rule checks the entity itself: a plain entity does not match the key pikachu, but
		// the spawned Pikachu does.
		assertFalse(rule.matches("pikachu", new class_1297(), null));
		assertTrue(rule.matches("pikachu", runner.entities.get(0), null));
	}

	@Test
	void wildPickedSpawnIsAnnouncedInChat() throws Exception {
		Runner runner = start();
		inPicker(runner, PIKACHU_ROW, DONE, "spawn pikachu", "spawn eevee");
		// The notice is delayed: nothing after 14 ticks, then one line within the next 20, for
		// Pikachu only.
		assertFalse(play(runner, "tick 14").contains("[chat]"));
		assertEquals("[chat] A wild Pikachu has spawned nearby!\n", play(runner, "tick 20"));
		// The first argument of the first chat message is the species name, styled light purple
		// and bold.
		class_5250 name = (class_5250) ((class_5250) runner.client.field_1705.method_1743().messages.get(0)).args[0];
		assertEquals(List.of(class_124.field_1076, class_124.field_1067), name.formatting);
	}
}
