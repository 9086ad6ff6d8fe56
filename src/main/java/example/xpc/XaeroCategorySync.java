/*
 * Reads and replaces the set of species keys that are stored as include-list rules in one named
 * subcategory of the Xaero radar category tree, which lives in the current config profile. Reading
 * walks the profile's stored root data, finds the subcategory by name and strips the rule prefix
 * from each matching entry. Writing rebuilds the whole root through builders and deep-copies every
 * other subcategory. It then sets the result in the profile, saves it, and swaps the manager's
 * live root and profile fields by reflection. Both paths look up the current profile through
 * HudMod.INSTANCE on every call.
 */
package example.xpc;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import xaero.common.HudMod;
import xaero.hud.minimap.common.config.option.MinimapProfiledConfigOptions;
import xaero.hud.minimap.radar.category.EntityRadarCategory;
import xaero.hud.minimap.radar.category.EntityRadarCategoryManager;
import xaero.hud.minimap.radar.category.serialization.data.EntityRadarCategoryData;
import xaero.hud.minimap.radar.category.setting.EntityRadarCategorySettings;
import xaero.hud.minimap.radar.color.RadarColor;
import xaero.lib.common.config.channel.ConfigChannel;
import xaero.lib.common.config.profile.ConfigProfile;

/**
 * Двусторонний обмен между пикером и правилом фильтра Xaero. Наш набор живёт в
 * подкатегории {@value #CATEGORY_NAME} с правилом вида
 * {@code pokemon-species;<species>}. На вход берёт {@link xaero.common.HudMod},
 * пишет в активный профиль и пересоздаёт объекты миникарты, чтобы фильтр сработал
 * сразу.
 */
public final class XaeroCategorySync {

    public static final String CATEGORY_NAME = "XPC Selected Pokemon";
    /**
     * The prefix is the rule id plus a semicolon, so a stored entry looks like
     * "pokemon-species;pikachu"; readSelected and buildOurs both rely on this exact form to tell
     * our entries apart from foreign ones.
     */
    public static final String RULE_PREFIX = XpcClient.RULE_ID + ";";

    private XaeroCategorySync() {
    }

    /** Текущий набор из нашей подкатегории (как записано в Xaero), нижний регистр. */
    public static Set<String> readSelected() {
        // LinkedHashSet keeps include-list order and drops duplicates; an empty set comes back
        // both when nothing is stored and when reading fails, so callers cannot tell the two
        // apart.
        Set<String> out = new LinkedHashSet<>();
        try {
            // create is false here, so reading never writes a root into the profile.
            EntityRadarCategoryData root = currentRootData(false);
            if (root == null) {
                return out;
            }
            EntityRadarCategoryData ours = findOurs(root);
            if (ours == null) {
                return out;
            }
            for (Iterator<String> it = ours.getIncludeListIterator(); it.hasNext(); ) {
                String entry = it.next();
                if (entry == null || !entry.startsWith(RULE_PREFIX)) {
                    continue;
                }
                // Example: "pokemon-species; Pikachu " becomes "pikachu"; an entry that is only
                // the prefix yields an empty key and is skipped.
                String key = entry.substring(RULE_PREFIX.length()).trim().toLowerCase(Locale.ROOT);
                if (!key.isEmpty()) {
                    out.add(key);
                }
            }
        } catch (Throwable t) {
            // Any Throwable, including linkage errors from the Xaero classes, is logged, and
            // whatever keys were collected before the error are returned.
            Xpc.LOGGER.error("Не удалось прочитать категории Xaero", t);
        }
        return out;
    }

    /**
     * Полностью заменяет наш набор видов на {@code selectedKeys}: пишет корень с
     * правилами в активный профиль, сохраняет его и затем принудительно пересоздаёт
     * объекты миникарты, чтобы фильтр сработал сразу. Бросает исключение при ошибке.
     */
    public static synchronized void applySelected(Collection<String> selectedKeys) {
        HudMod mod = HudMod.INSTANCE;
        ConfigChannel channel = mod.getHudConfigs();
        ConfigProfile profile = channel.getClientConfigManager().getCurrentProfile();
        // With create set, the manager's live root may first be stored into the profile, so the
        // rebuild starts from the existing categories instead of a tree holding only ours.
        EntityRadarCategoryData root = currentRootData(true);
        if (root == null) {
            throw new IllegalStateException("Xaero: корневая категория радара недоступна");
        }
        // TreeSet sorts the keys and drops duplicates, so rules are written alphabetically
        // whatever the input order; a null collection or a null key throws here before anything is
        // written.
        EntityRadarCategoryData updated = rebuild(root, new TreeSet<>(selectedKeys));
        // 1) обновить in-memory значение профиля
        profile.set(MinimapProfiledConfigOptions.RADAR_CATEGORIES, updated);
        // 2) сохранить профиль на диск
        channel.getClientConfigProfileIO().save(profile);
        // 3) ПРИНУДИТЕЛЬНО перезагрузить живое дерево категорий в минимапе.
        forceReloadLiveRoot(mod, profile);
    }

    /**
     * Перечитывает дерево категорий радара из профиля и подменяет живой
     * rootCategory в EntityRadarCategoryManager (через рефлексию).
     * Дополнительно сбрасывает иконки сущностей в минимапе.
     */
    private static void forceReloadLiveRoot(HudMod mod, ConfigProfile profile) {
        try {
            EntityRadarCategoryManager manager = mod.getEntityRadarCategoryManager();
            // The new live tree is parsed from the profile, so this must run after profile.set in
            // applySelected; a null result keeps the old live tree and only logs a warning,
            // without throwing.
            EntityRadarCategory newRoot = manager.getMainIO().loadRootCategory(profile);
            if (newRoot == null) {
                Xpc.LOGGER.warn("Xaero: loadRootCategory вернул null после записи категорий");
                return;
            }
            // If a field with this name is absent, getDeclaredField throws and the outer catch
            // rethrows it as IllegalStateException, by which point the profile has already been
            // saved to disk.
            Field rootField =
                    EntityRadarCategoryManager.class.getDeclaredField("rootCategory");
            rootField.setAccessible(true);
            rootField.set(manager, newRoot);
            Field configField =
                    EntityRadarCategoryManager.class.getDeclaredField("rootCategoryConfig");
            configField.setAccessible(true);
            configField.set(manager, profile);

            // Сбрасываем иконки сущностей минимапа, чтобы новые правила
            // применились сразу.
            try {
                // Failure here is swallowed so that a rendering problem does not turn an already
                // completed reload into an error.
                mod.getMinimap().getMinimapFBORenderer().resetEntityIcons();
            } catch (Throwable ignored) {
                // ошибка сброса иконок игнорируется
            }
        } catch (Throwable t) {
            Xpc.LOGGER.error("Не удалось принудительно перезагрузить категории радара Xaero", t);
            throw new IllegalStateException(
                    "Не удалось обновить живые категории радара", t);
        }
    }

    /**
     * Returns the profile's stored root data or null; with create set and nothing stored, it
     * serializes the manager's live root into the profile and reads it back, still returning null
     * if there is no live root either.
     */
    private static EntityRadarCategoryData currentRootData(boolean create) {
        HudMod mod = HudMod.INSTANCE;
        ConfigProfile profile = mod.getHudConfigs().getClientConfigManager().getCurrentProfile();
        EntityRadarCategoryData data = profile.get(MinimapProfiledConfigOptions.RADAR_CATEGORIES);
        if (data == null && create) {
            EntityRadarCategoryManager manager = mod.getEntityRadarCategoryManager();
            EntityRadarCategory current = manager.getRootCategory();
            if (current != null) {
                manager.getMainIO().storeRootCategory(current, profile);
                data = profile.get(MinimapProfiledConfigOptions.RADAR_CATEGORIES);
            }
        }
        return data;
    }

    /**
     * Only direct children of the root are searched, and the first exact name match wins.
     */
    private static EntityRadarCategoryData findOurs(EntityRadarCategoryData root) {
        for (Iterator<?> it = root.getSubCategoryIterator(); it.hasNext(); ) {
            EntityRadarCategoryData sub = (EntityRadarCategoryData) it.next();
            if (CATEGORY_NAME.equals(sub.getName())) {
                return sub;
            }
        }
        return null;
    }

    /** Собирает корень, заменяя нашу подкатегорию на buildOurs(oldOurs, keys), не трогая чужие. */
    private static EntityRadarCategoryData rebuild(EntityRadarCategoryData root, Set<String> keys) {
        // If several children share our name, the last one becomes oldOurs and the earlier ones
        // are left out of the rebuilt tree, since they go neither into others nor into buildOurs.
        EntityRadarCategoryData oldOurs = null;
        List<EntityRadarCategoryData> others = new ArrayList<>();
        for (Iterator<?> it = root.getSubCategoryIterator(); it.hasNext(); ) {
            EntityRadarCategoryData sub = (EntityRadarCategoryData) it.next();
            if (CATEGORY_NAME.equals(sub.getName())) {
                oldOurs = sub;
            } else {
                others.add(sub);
            }
        }

        EntityRadarCategoryData.Builder rootBuilder = newBuilder();
        copyFields(root, rootBuilder, true);
        // Our subcategory is placed first among the root's children; it is not created when none
        // exists and the key set is empty, but an existing one is kept even when emptied.
        if (oldOurs != null || !keys.isEmpty()) {
            rootBuilder.addSubCategoryBuilder(buildOurs(oldOurs, keys));
        }
        for (EntityRadarCategoryData other : others) {
            rootBuilder.addSubCategoryBuilder(copyDeep(other));
        }
        return rootBuilder.build();
    }

    private static EntityRadarCategoryData.Builder buildOurs(EntityRadarCategoryData old, Set<String> keys) {
        EntityRadarCategoryData.Builder b = newBuilder();
        if (old != null) {
            // Include lists are skipped in the copy so the old include list can be re-added below
            // without our prefixed rules; foreign entries, settings, the exclude list and nested
            // subcategories survive the replacement.
            copyFields(old, b, false);
            for (Iterator<String> it = old.getIncludeListIterator(); it.hasNext(); ) {
                String entry = it.next();
                if (!entry.startsWith(RULE_PREFIX)) {
                    b.addToIncludeList(entry);
                }
            }
            for (Iterator<?> it = old.getSubCategoryIterator(); it.hasNext(); ) {
                b.addSubCategoryBuilder(copyDeep((EntityRadarCategoryData) it.next()));
            }
        } else {
            // A newly created subcategory is displayed on the radar in purple, with the color
            // setting stored as the enum ordinal converted to double.
            b.setName(CATEGORY_NAME);
            b.setSettingOverride(EntityRadarCategorySettings.DISPLAYED.getId(), Boolean.TRUE);
            b.setSettingOverride(EntityRadarCategorySettings.COLOR.getId(), (double) RadarColor.PURPLE.ordinal());
        }
        for (String key : keys) {
            // Example: keys {eevee, pikachu} append "pokemon-species;eevee" and then
            // "pokemon-species;pikachu" after any kept entries.
            b.addToIncludeList(RULE_PREFIX + key);
        }
        return b;
    }

    /**
     * Copies a category with all its fields and lists, then recurses depth first into each nested
     * subcategory in iterator order.
     */
    private static EntityRadarCategoryData.Builder copyDeep(EntityRadarCategoryData src) {
        EntityRadarCategoryData.Builder b = newBuilder();
        copyFields(src, b, true);
        for (Iterator<?> it = src.getSubCategoryIterator(); it.hasNext(); ) {
            b.addSubCategoryBuilder(copyDeep((EntityRadarCategoryData) it.next()));
        }
        return b;
    }

    /**
     * Copies the flags, every setting override and the exclude list; the include list is copied
     * only when includeLists is set, so buildOurs can rewrite it itself.
     */
    private static void copyFields(EntityRadarCategoryData src, EntityRadarCategoryData.Builder dst, boolean includeLists) {
        dst.setName(src.getName());
        dst.setProtection(src.getProtection());
        dst.setHardInclude(src.getHardInclude());
        dst.setExcludeMode(src.getExcludeMode());
        dst.setIncludeListInSuperCategory(src.getIncludeListInSuperCategory());
        for (Iterator<Map.Entry<String, Object>> it = src.getSettingOverrideIterator(); it.hasNext(); ) {
            Map.Entry<String, Object> e = it.next();
            dst.setSettingOverride(e.getKey(), e.getValue());
        }
        if (includeLists) {
            for (Iterator<String> it = src.getIncludeListIterator(); it.hasNext(); ) {
                dst.addToIncludeList(it.next());
            }
        }
        for (Iterator<String> it = src.getExcludeListIterator(); it.hasNext(); ) {
            dst.addToExcludeList(it.next());
        }
    }

    private static EntityRadarCategoryData.Builder newBuilder() {
        // setDefault runs before any copying, so a field that copyFields does not touch keeps the
        // builder's default value.
        EntityRadarCategoryData.Builder b = EntityRadarCategoryData.Builder.begin();
        b.setDefault();
        return b;
    }
}
