package example.xpc;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_2561;

/**
 * Доступ к реестру видов Cobblemon.
 *
 * Все обращения к классам Cobblemon идут через рефлексию; при любой ошибке
 * возвращается пустой список.
 *
 * Сначала берётся {@code PokemonSpecies.getImplemented()}, а если его нет или он пуст —
 * {@code PokemonSpecies.getSpecies()}.
 *
 * Ключ вида — {@code species.getName()} в нижнем регистре.
 */
public final class CobblemonSpecies {

	/** Пара «ключ вида» → имя для отображения. */
	public record Entry(String key, String name) {}

	private static final String SPECIES_REGISTRY = "com.cobblemon.mod.common.api.pokemon.PokemonSpecies";

	private CobblemonSpecies() {
	}

	/**
	 * Ключ допустим, если он не пуст и не содержит пробельных символов и {@code ;}.
	 */
	public static boolean isValidKey(String key) {
		if (key == null || key.isEmpty()) {
			return false;
		}

		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			if (Character.isWhitespace(c) || c == ';') {
				return false;
			}
		}

		return true;
	}

	/**
	 * Полный список видов с именами для отображения, валидные ключи без дублей,
	 * отсортированный по имени, затем по ключу.
	 *
	 * Имя для отображения берётся через {@code getTranslatedName()}; если такого метода нет,
	 * используется исходное имя вида, и больше метод не ищется.
	 */
	public static List<Entry> loadAll() {
		List<Entry> result = new ArrayList<>();

		try {
			Class<?> registryClass = Class.forName(SPECIES_REGISTRY);
			Object registry = registryClass.getField("INSTANCE").get(null);

			Collection<?> species = null;
			try {
				species = (Collection<?>) registryClass.getMethod("getImplemented").invoke(registry);
			} catch (NoSuchMethodException ignored) {
				// Нет getImplemented() — ниже пробуем getSpecies().
			}

			if (species == null || species.isEmpty()) {
				species = (Collection<?>) registryClass.getMethod("getSpecies").invoke(registry);
			}

			Method getName = null;
			// Looked up on the first species that gets this far and reused for all later ones, so
			// every species is assumed to share one class with the first.
			Method getTranslatedName = null;
			boolean translatedMissing = false;
			Set<String> seen = new HashSet<>();

			for (Object sp : species) {
				if (sp == null) {
					continue;
				}
				if (getName == null) {
					getName = sp.getClass().getMethod("getName");
				}

				String raw = String.valueOf(getName.invoke(sp));
				// Locale.ROOT keeps the key the same whatever the default locale is; the key, not
				// the display name, is what gets stored and matched.
				String key = raw.toLowerCase(Locale.ROOT);
				// seen.add runs only for valid keys, so the first occurrence of a key wins and
				// later duplicates are dropped.
				if (isValidKey(key) && seen.add(key)) {
					String display = raw;
					// After the first NoSuchMethodException the lookup is never retried, and every
					// later entry keeps its raw name.
					if (!translatedMissing) {
						try {
							if (getTranslatedName == null) {
								getTranslatedName = sp.getClass().getMethod("getTranslatedName");
							}
							Object comp = getTranslatedName.invoke(sp);
							if (comp instanceof class_2561 c) {
								display = c.getString();
							}
						} catch (NoSuchMethodException e) {
							// Метода нет — больше не пытаемся.
							translatedMissing = true;
						}
					}

					result.add(new Entry(key, display));
				}
			}
		} catch (Throwable t) {
			Xpc.LOGGER.error("Не удалось получить список видов Cobblemon", t);

			return new ArrayList<>();
		}

		Collator collator = Collator.getInstance();
		// SECONDARY strength ignores case but still tells accents apart; names that compare equal
		// are then ordered by key, so the order is stable.
		collator.setStrength(Collator.SECONDARY);
		result.sort(Comparator.comparing(Entry::name, collator).thenComparing(Entry::key));

		return result;
	}
}
