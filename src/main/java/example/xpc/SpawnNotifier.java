/*
 * Watches entities loaded on the client, queues those whose runtime class is exactly the Cobblemon
 * PokemonEntity, and posts a chat line once per UUID for those whose species is selected. Each
 * queued entry ages one tick per client tick; the key is read at tick 10 and again at tick 15, and
 * a message follows only if both reads agree, the key is in the selection from
 * XaeroCategorySync.readSelected, and the pokemon counts as wild. Reflective Method handles are
 * looked up from the first object that needs them and cached in static fields for all later calls.
 * Nothing happens until register is called; a disconnect clears the queue, remembered UUIDs and
 * selection.
 */
package example.xpc;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Сообщает в чат о появлении диких покемонов выбранных видов.
 *
 * Вид загруженной сущности проверяется дважды: через {@link #FIRST_CHECK_TICKS} и
 * через {@link #CONFIRM_TICKS} тиков. Сообщение отправляется, только если оба ключа совпали.
 */
public final class SpawnNotifier {

	/**
	 * Compared by exact class name, so subclasses are not queued.
	 */
	private static final String POKEMON_ENTITY = "com.cobblemon.mod.common.entity.pokemon.PokemonEntity";

	/** Первая проверка вида через 10 тиков после загрузки сущности. */
	private static final int FIRST_CHECK_TICKS = 10;

	/** Повторная проверка; ключ должен совпасть с первым. */
	private static final int CONFIRM_TICKS = 15;

	/** Дальше не ждём, пропускаем. */
	private static final int GIVE_UP_TICKS = 200;

	/** Как часто перечитывается набор выбранных видов. */
	private static final int SELECTION_REFRESH_TICKS = 40;

	/** Предел запомненных UUID, после которого набор очищается. */
	private static final int MAX_REMEMBERED = 2000;

	private SpawnNotifier() {
	}

	/**
	 * One queued entity, its age in ticks and the key read at the first check.
	 */
	private static final class Pending {
		final class_1297 entity;
		int ticks;
		String firstKey;

		Pending(class_1297 entity) {
			this.entity = entity;
		}
	}

	private static final List<Pending> pending = new ArrayList<>();
	/**
	 * Filled when a message is sent and checked on load, so an announced entity is not queued
	 * again.
	 */
	private static final Set<UUID> notified = new HashSet<>();

	private static Set<String> selected = Set.of();
	/**
	 * Starting at the interval makes the first tick with pending work reread the selection at
	 * once.
	 */
	private static int ticksSinceRefresh = SELECTION_REFRESH_TICKS;

	private static Method getPokemon;
	private static Method getSpecies;
	private static Method getName;
	private static Method getTranslatedName;
	private static Method isWild;
	private static Method getOwnerUUID;

	/**
	 * Once set, speciesKey returns null for every entity, and reset does not clear it, so notices
	 * stop for the rest of the run.
	 */
	private static boolean initFailed;

	public static void register() {
		ClientEntityEvents.ENTITY_LOAD.register((entity, level) -> {
			if (entity == null || !entity.getClass().getName().equals(POKEMON_ENTITY) || notified.contains(entity.method_5667())) {
				return;
			}

			pending.add(new Pending(entity));
		});

		ClientTickEvents.END_CLIENT_TICK.register(SpawnNotifier::tick);
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> reset());
	}

	private static void reset() {
		pending.clear();
		notified.clear();
		selected = Set.of();
		ticksSinceRefresh = SELECTION_REFRESH_TICKS;
	}

	private static void tick(class_310 client) {
		// Without a world or player the queue is dropped.
		if (client.field_1687 == null || client.field_1724 == null) {
			if (!pending.isEmpty()) {
				pending.clear();
			}

			return;
		}

		if (pending.isEmpty()) {
			return;
		}

		// The counter only moves while entries wait, so the selection is reread at most every 40
		// such ticks; the pre-increment turns the initial 40 into 41 and triggers a read.
		if (++ticksSinceRefresh >= SELECTION_REFRESH_TICKS) {
			ticksSinceRefresh = 0;
			selected = XaeroCategorySync.readSelected();
		}

		Iterator<Pending> it = pending.iterator();
		while (it.hasNext()) {
			Pending p = it.next();
			p.ticks++;

			// A removed entity, or one waiting past GIVE_UP_TICKS, is dropped.
			if (p.entity.method_31481() || p.ticks > GIVE_UP_TICKS) {
				it.remove();
				continue;
			}

			// The first read is stored even when null and ends this entity's tick, so both checks
			// never run on the same tick.
			if (p.ticks == FIRST_CHECK_TICKS) {
				p.firstKey = speciesKey(p.entity);
				continue;
			}

			if (p.ticks == CONFIRM_TICKS) {
				String key = speciesKey(p.entity);

				// Removed before the checks, so each entity is confirmed only once whatever the
				// outcome.
				it.remove();
				// Null key, a key that changed between reads, or one not selected drops the entry.
				if (key == null || !key.equals(p.firstKey) || !selected.contains(key)) {
					continue;
				}

				if (!isWildPokemon(p.entity)) {
					continue;
				}

				notifyPlayer(client, p.entity, key);
			}
		}
	}

	private static void notifyPlayer(class_310 client, class_1297 entity, String key) {
		if (!notified.add(entity.method_5667())) {
			return;
		}

		// Past the limit the whole set is cleared except the current UUID, so older entities can
		// be announced again if they load again.
		if (notified.size() > MAX_REMEMBERED) {
			notified.clear();
			notified.add(entity.method_5667());
		}

		String name = displayName(entity, key);
		class_2561 message = class_2561.method_43469("chat.xpc.spawned", class_2561.method_43470(name).method_27695(class_124.field_1076, class_124.field_1067));

		client.field_1705.method_1743().method_1812(message);
	}

	private static Object pokemonOf(class_1297 entity) throws ReflectiveOperationException {
		if (getPokemon == null) {
			// The handle comes from the first entity's class and is reused for every later entity.
			getPokemon = entity.getClass().getMethod("getPokemon");
		}

		return getPokemon.invoke(entity);
	}

	private static Object speciesOfPokemon(Object pokemon) throws ReflectiveOperationException {
		if (getSpecies == null) {
			getSpecies = pokemon.getClass().getMethod("getSpecies");
		}

		return getSpecies.invoke(pokemon);
	}

	/** Ключ вида в нижнем регистре; {@code null}, если определить не удалось. */
	private static String speciesKey(class_1297 entity) {
		if (initFailed) {
			return null;
		}

		try {
			Object pokemon = pokemonOf(entity);
			if (pokemon == null) {
				return null;
			}

			Object species = speciesOfPokemon(pokemon);
			if (species == null) {
				return null;
			}

			if (getName == null) {
				getName = species.getClass().getMethod("getName");
			}

			Object name = getName.invoke(species);

			// Lowercased with Locale.ROOT, the same form as the keys loadAll builds.
			return name == null ? null : name.toString().toLowerCase(Locale.ROOT);
		} catch (Throwable t) {
			// Any failure, including a missing method, disables species lookup for good.
			initFailed = true;
			Xpc.LOGGER.error("[xpc] не удалось определить вид покемона для уведомлений", t);

			return null;
		}
	}

	/** Локализованное имя для чата; при неудаче возвращает переданный fallback. */
	private static String displayName(class_1297 entity, String fallback) {
		try {
			// Any error here is swallowed and the key passed in is used as the name.
			Object species = speciesOfPokemon(pokemonOf(entity));
			if (getTranslatedName == null) {
				getTranslatedName = species.getClass().getMethod("getTranslatedName");
			}

			Object comp = getTranslatedName.invoke(species);

			if (!(comp instanceof class_2561 c)) {
				return fallback;
			}

			return c.getString();
		} catch (Throwable ignored) {
		}

		return fallback;
	}

	/**
	 * Дикий ли покемон? Если у покемона есть владелец ({@code getOwnerUUID() != null}),
	 * он не дикий; иначе решает {@code isWild()}.
	 *
	 * При любой неопределённости покемон считается диким.
	 */
	private static boolean isWildPokemon(class_1297 entity) {
		// An owner makes it non-wild; if this lookup throws, the isWild check below still decides.
		try {
			Object pokemon = pokemonOf(entity);
			if (pokemon == null) {
				return true;
			}

			if (getOwnerUUID == null) {
				getOwnerUUID = pokemon.getClass().getMethod("getOwnerUUID");
			}
			if (getOwnerUUID.invoke(pokemon) != null) {
				return false;
			}
		} catch (Throwable ignored) {
		}

		try {
			Object pokemon = pokemonOf(entity);
			if (pokemon == null) {
				return true;
			}

			if (isWild == null) {
				isWild = pokemon.getClass().getMethod("isWild");
			}

			Object wild = isWild.invoke(pokemon);

			// A result that is not a Boolean counts as wild.
			if (!(wild instanceof Boolean b)) {
				return true;
			}

			return b;
		} catch (Throwable ignored) {
		}

		return true;
	}
}
