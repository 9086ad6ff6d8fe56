// The host's part, played for the mod: loads each client entrypoint named in fabric.mod.json as Fabric Loader
// does, then takes commands, one a line, from standard input and prints what a player would see.
package host;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import xaero.common.HudMod;
import xaero.hud.category.rule.ObjectCategoryListRuleType;
import xaero.hud.minimap.radar.category.rule.EntityRadarListRuleTypes;
import xaero.hud.minimap.radar.category.serialization.data.EntityRadarCategoryData;
import xaero.hud.minimap.radar.category.setting.EntityRadarCategorySettings;
import xaero.hud.minimap.radar.color.RadarColor;

public final class Runner {
    public final class_310 client = new class_310();
    /** The entities loaded into the world, oldest first. */
    public final List<PokemonEntity> entities = new ArrayList<>();

    /** Starts the game afresh and loads every client mod on the class path. */
    public Runner() throws Exception {
        ClientTickEvents.END_CLIENT_TICK.listeners().clear();
        ClientEntityEvents.ENTITY_LOAD.listeners().clear();
        ClientPlayConnectionEvents.DISCONNECT.listeners().clear();
        KeyBindingHelper.KEYS.clear();
        EntityRadarListRuleTypes.TYPE_LIST.clear();
        EntityRadarListRuleTypes.TYPE_MAP.clear();
        PokemonSpecies.INSTANCE.implemented.clear();
        PokemonSpecies.INSTANCE.species.clear();
        HudMod.INSTANCE = new HudMod();
        ClassLoader loader = Runner.class.getClassLoader();
        // Only client entrypoints run, each a plain class name built by its no-argument
        // constructor; Fabric Loader also runs main entrypoints first and accepts adapter objects
        // and static members.
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod = read(url);
            // Only the en_us language file is read, whereas Minecraft loads the language the
            // player selected and falls back to en_us.
            URL lang = loader.getResource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
            if (lang != null) {
                read(lang).entrySet().forEach(e -> class_2561.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
            }
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                Object initializer = Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
                ((ClientModInitializer) initializer).onInitializeClient();
            }
        }
    }

    private static JsonObject read(URL url) throws Exception {
        try (Reader in = new InputStreamReader(url.openStream(), UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    public static void main(String[] args) throws Exception {
        Runner runner = new Runner();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                runner.run(line.trim());
            }
        }
    }

    /** Does one command of the host's. */
    public void run(String line) {
        String[] w = line.split("\\s+");
        class_437 screen = client.field_1755;
        boolean onScreen = List.of("render", "type", "click", "scroll").contains(w[0]);
        if (screen == null && onScreen) {
            System.out.println("[screen] none");
            return;
        }
        switch (w[0]) {
            case "species" -> {
                for (int i = 1; i < w.length; i++) {
                    String[] names = w[i].split(":", 2);
                    Species species = new Species(names[0], names[names.length - 1]);
                    PokemonSpecies.INSTANCE.implemented.add(species);
                    PokemonSpecies.INSTANCE.species.add(species);
                }
            }
            case "join" -> {
                client.field_1687 = new class_638();
                client.field_1724 = new class_746();
                System.out.println("[world] joined");
            }
            case "disconnect" -> {
                for (ClientPlayConnectionEvents.Disconnect listener : ClientPlayConnectionEvents.DISCONNECT.listeners()) {
                    listener.onPlayDisconnect(new class_634(), client);
                }
                client.field_1687 = null;
                client.field_1724 = null;
                entities.clear();
                System.out.println("[world] left");
            }
            case "key" -> {
                for (class_304 key : KeyBindingHelper.KEYS) {
                    if (key.code == Character.toUpperCase(w[1].charAt(0))) {
                        key.press();
                    }
                }
            }
            case "tick" -> {
                // Only end-of-tick listeners fire, once per counted tick, with nothing run between
                // them, unlike the game's full tick.
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
                        listener.onEndTick(client);
                    }
                }
            }
            case "render" -> { }
            case "type" -> screen.type(line.substring(5));
            case "click" -> screen.method_25402(Double.parseDouble(w[1]), Double.parseDouble(w[2]), 0);
            case "scroll" -> screen.method_25401(Double.parseDouble(w[1]), Double.parseDouble(w[2]), 0, Double.parseDouble(w[3]));
            case "spawn" -> spawn(w[1], w.length > 2 && w[2].equals("owned"));
            case "radar" -> {
                for (PokemonEntity entity : entities) {
                    EntityRadarCategoryData category = match(HudMod.INSTANCE.getEntityRadarCategoryManager().getRootCategory().data, entity);
                    System.out.println("[radar] " + entity.getPokemon().getSpecies().getName() + " -> "
                            + (category == null ? "none" : category.getName() + " " + color(category)));
                }
            }
            default -> System.out.println("unknown command: " + line);
        }
        // The screen is drawn after each command on it, as the game draws it every frame.
        if (onScreen && screen == client.field_1755) {
            class_332 context = new class_332();
            screen.method_25394(context, 0, 0, 0);
            context.texts.forEach(text -> System.out.println("  " + text));
        }
    }

    private void spawn(String name, boolean owned) {
        Species species = new Species(name, name);
        for (Object known : PokemonSpecies.INSTANCE.species) {
            if (known instanceof Species s && s.getName().equalsIgnoreCase(name)) {
                species = s;
            }
        }
        // spawn and load work without a join, so the load listeners can receive a null world,
        // while in the game an entity only loads into an existing client world.
        load(new PokemonEntity(new Pokemon(species, owned ? UUID.randomUUID() : null)));
        System.out.println("[world] " + name + " loaded" + (owned ? ", owned" : ""));
    }

    /** The entity loads into the world near the player. */
    public void load(PokemonEntity entity) {
        entities.add(entity);
        for (ClientEntityEvents.Load listener : ClientEntityEvents.ENTITY_LOAD.listeners()) {
            listener.onLoad(entity, client.field_1687);
        }
    }

    /** The first category below this one that one of its include-list rules puts the entity in. */
    private EntityRadarCategoryData match(EntityRadarCategoryData category, PokemonEntity entity) {
        for (Iterator<EntityRadarCategoryData> it = category.getSubCategoryIterator(); it.hasNext(); ) {
            EntityRadarCategoryData sub = it.next();
            for (Iterator<String> rules = sub.getIncludeListIterator(); rules.hasNext(); ) {
                String[] rule = rules.next().split(";", 2);
                ObjectCategoryListRuleType type = EntityRadarListRuleTypes.TYPE_MAP.get(rule[0]);
                if (type != null && rule.length == 2 && type.matches(rule[1], entity, client.field_1724)) {
                    return sub;
                }
            }
            EntityRadarCategoryData inner = match(sub, entity);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static String color(EntityRadarCategoryData category) {
        for (Iterator<Map.Entry<String, Object>> it = category.getSettingOverrideIterator(); it.hasNext(); ) {
            Map.Entry<String, Object> setting = it.next();
            if (setting.getKey().equals(EntityRadarCategorySettings.COLOR.getId())) {
                return RadarColor.values()[((Number) setting.getValue()).intValue()].name();
            }
        }
        return "default";
    }
}
