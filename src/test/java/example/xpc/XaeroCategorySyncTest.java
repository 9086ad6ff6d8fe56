/*
 * Tests XaeroCategorySync directly against Xaero's profile: reading picked keys back, and writing
 * a selection while keeping other categories, rules of other types and the mod category's own
 * settings. Each test starts from a new HudMod, and store() places a prepared category tree in the
 * profile before the call under test.
 */
package example.xpc;

import static example.xpc.JobsTest.list;
import static example.xpc.JobsTest.names;
import static example.xpc.JobsTest.savedRoot;
import static example.xpc.XaeroCategorySync.CATEGORY_NAME;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import xaero.common.HudMod;
import xaero.hud.minimap.common.config.option.MinimapProfiledConfigOptions;
import xaero.hud.minimap.radar.category.serialization.data.EntityRadarCategoryData;
import xaero.hud.minimap.radar.color.RadarColor;

class XaeroCategorySyncTest {

	@BeforeEach
	void freshXaero() {
		// HudMod.INSTANCE is static and shared, so replacing it gives each test an empty profile.
		HudMod.INSTANCE = new HudMod();
	}

	/**
	 * Include entries are strings made of a rule type, a semicolon and a value, such as
	 * pokemon-species;eevee.
	 */
	private static EntityRadarCategoryData.Builder category(String name, String... entries) {
		EntityRadarCategoryData.Builder category = EntityRadarCategoryData.Builder.begin();
		category.setName(name);
		for (String entry : entries) {
			category.addToIncludeList(entry);
		}
		return category;
	}

	/** Кладёт в профиль корень с этими подкатегориями. */
	private static void store(EntityRadarCategoryData.Builder... subCategories) {
		EntityRadarCategoryData.Builder root = category("Root");
		for (EntityRadarCategoryData.Builder sub : subCategories) {
			root.addSubCategoryBuilder(sub);
		}
		HudMod.INSTANCE.getHudConfigs().getClientConfigManager().getCurrentProfile()
				.set(MinimapProfiledConfigOptions.RADAR_CATEGORIES, root.build());
	}

	/**
	 * The mod's category is expected to be the first subcategory of the root.
	 */
	private static EntityRadarCategoryData ours() {
		return savedRoot().getSubCategoryIterator().next();
	}

	@Test
	void readSelectedNormalisesOurEntriesAndSkipsOtherRules() {
		// Entries are trimmed and lowercased, so " Pikachu " reads as pikachu. The entity-type
		// rule and the pokemon-species rule with no value add nothing.
		store(category(CATEGORY_NAME, "pokemon-species; Pikachu ", "entity-type;zombie", "pokemon-species;"));
		assertEquals(Set.of("pikachu"), XaeroCategorySync.readSelected());
	}

	@Test
	void applyKeepsOtherCategoriesAndOurSettingsAndOtherEntries() {
		EntityRadarCategoryData.Builder ours = category(CATEGORY_NAME, "entity-type;zombie", "pokemon-species;eevee");
		ours.setSettingOverride("color", 1.0);
		store(category("Players"), ours, category("Hostile", "entity-type:zombie"));
		// The original order Players, ours, Hostile becomes ours, Players, Hostile. In ours, the
		// entity-type rule and the colour override 1.0 stay while eevee gives way to pikachu, and
		// Hostile's colon entry is left untouched.
		XaeroCategorySync.applySelected(List.of("pikachu"));
		assertEquals(List.of(CATEGORY_NAME, "Players", "Hostile"), names(savedRoot()));
		assertEquals(List.of("entity-type;zombie", "pokemon-species;pikachu"), list(ours().getIncludeListIterator()));
		assertEquals(List.of(Map.entry("color", 1.0)), list(ours().getSettingOverrideIterator()));
		assertEquals(List.of("entity-type:zombie"), list(list(savedRoot().getSubCategoryIterator()).get(2).getIncludeListIterator()));
	}

	@Test
	void newCategoryIsDisplayedAndPurpleAndKeptWhenEmptied() {
		// With no category yet, an empty selection creates nothing, so only Players is there.
		XaeroCategorySync.applySelected(List.of());
		assertEquals(List.of("Players"), names(savedRoot()));
		// The first selection that is not empty creates the category with displayed set to true
		// and the colour PURPLE stored as its ordinal, as a double.
		XaeroCategorySync.applySelected(List.of("pikachu"));
		assertEquals(List.of(Map.entry("displayed", true), Map.entry("color", (double) RadarColor.PURPLE.ordinal())),
				list(ours().getSettingOverrideIterator()));
		// Emptying the selection later keeps the category and its place, but leaves no include
		// rules.
		XaeroCategorySync.applySelected(List.of());
		assertEquals(List.of(CATEGORY_NAME, "Players"), names(savedRoot()));
		assertEquals(List.of(), list(ours().getIncludeListIterator()));
	}
}
