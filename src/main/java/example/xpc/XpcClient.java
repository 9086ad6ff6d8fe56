package example.xpc;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1297;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

import xaero.hud.category.rule.ObjectCategoryListRuleType;
import xaero.hud.minimap.radar.category.rule.EntityRadarListRuleTypes;

/**
 * Клиентская часть мода.
 *
 * Регистрирует клавишу открытия пикера видов, категорийное правило
 * pokemon-species для радара Xaero (вид сущности определяется через рефлексию
 * по классам Cobblemon) и оповещение о спавне.
 */
public class XpcClient implements ClientModInitializer {

    public static final String RULE_ID = "pokemon-species";

    /** Имя класса сущности покемона Cobblemon. */
    private static final String POKEMON_ENTITY = "com.cobblemon.mod.common.entity.pokemon.PokemonEntity";

    private static Method getPokemon;
    private static Method getSpecies;
    private static Method getName;
    private static boolean failed;

    /** Биндинг на открытие пикера видов во время игры; задаётся в onInitializeClient(). */
    private static class_304 openMenuKey;

    @Override
    public void onInitializeClient() {
        // Биндинг по умолчанию на J (код клавиши 74), его можно переназначить.
        openMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.xpc.open_menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_J,
                "key.categories.xpc"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop drains every press queued since the last tick, so repeated presses do not
            // carry over to later ticks.
            while (openMenuKey.method_1436()) {
                // The picker opens only while a world is loaded and no other screen is shown.
                if (client.field_1687 != null && client.field_1755 == null) {
                    client.method_1507(new PokemonSelectScreen());
                }
            }
        });

        // The rule type object is not stored anywhere. Only its construction matters here.
        new ObjectCategoryListRuleType(
                RULE_ID,
                (entity, player) -> speciesOf(entity),
                () -> List.of(),
                List::of,
                s -> s,
                text -> text.trim().toLowerCase(Locale.ROOT),
                key -> CobblemonSpecies.isValidKey(key),
                EntityRadarListRuleTypes.TYPE_LIST,
                EntityRadarListRuleTypes.TYPE_MAP
        );

        // Оповещение о спавне покемонов.
        SpawnNotifier.register();
    }

    /**
     * Возвращает id вида (например "pikachu") в нижнем регистре или null для не
     * Cobblemon-сущности. Любая ошибка рефлексии отключает дальнейшие попытки.
     */
    private static String speciesOf(class_1297 entity) {
        // Once a reflection error has occurred, every later call returns null and the rule matches
        // nothing.
        if (failed || entity == null) return null;
        // The class name must match exactly, so subclasses of the Pokémon entity are not
        // recognised.
        if (!entity.getClass().getName().equals(POKEMON_ENTITY)) return null;
        try {
            // The methods are looked up once, from the runtime classes of the first objects seen,
            // and then reused for every later entity.
            if (getPokemon == null) {
                getPokemon = entity.getClass().getMethod("getPokemon");
            }
            Object pokemon = getPokemon.invoke(entity);
            if (pokemon == null) return null;
            if (getSpecies == null) {
                getSpecies = pokemon.getClass().getMethod("getSpecies");
            }
            Object species = getSpecies.invoke(pokemon);
            if (species == null) return null;
            if (getName == null) {
                getName = species.getClass().getMethod("getName");
            }
            Object name = getName.invoke(species);
            // The name is lowercased with Locale.ROOT, so keys do not depend on the system locale.
            return name == null ? null : name.toString().toLowerCase(Locale.ROOT);
        } catch (Throwable t) {
            // Failure is permanent for the whole session and the stack trace is printed only once,
            // since later calls return early.
            failed = true;
            t.printStackTrace();
            return null;
        }
    }
}
