// Stand-in for Xaero's Minimap's stored radar category: an immutable tree made by its Builder.
package xaero.hud.minimap.radar.category.serialization.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Snapshots a Builder into a category tree: the constructor copies the flags, setting overrides
 * and both lists, and builds each subcategory builder in turn, so later edits to the builder don't
 * reach data already built. Getters hand out iterators rather than the lists themselves, and
 * setDefault clears a builder for reuse.
 */
public class EntityRadarCategoryData {
    private final String name;
    private final boolean protection;
    private final boolean hardInclude;
    private final boolean excludeMode;
    private final boolean includeListInSuperCategory;
    private final Map<String, Object> settingOverrides;
    private final List<String> includeList;
    private final List<String> excludeList;
    private final List<EntityRadarCategoryData> subCategories = new ArrayList<>();

    private EntityRadarCategoryData(Builder b) {
        name = b.name;
        protection = b.protection;
        hardInclude = b.hardInclude;
        excludeMode = b.excludeMode;
        includeListInSuperCategory = b.includeListInSuperCategory;
        settingOverrides = new LinkedHashMap<>(b.settingOverrides);
        includeList = List.copyOf(b.includeList);
        excludeList = List.copyOf(b.excludeList);
        for (Builder sub : b.subCategories) {
            subCategories.add(sub.build());
        }
    }

    public String getName() {
        return name;
    }

    public boolean getProtection() {
        return protection;
    }

    public boolean getHardInclude() {
        return hardInclude;
    }

    public boolean getExcludeMode() {
        return excludeMode;
    }

    public boolean getIncludeListInSuperCategory() {
        return includeListInSuperCategory;
    }

    public Iterator<Map.Entry<String, Object>> getSettingOverrideIterator() {
        return settingOverrides.entrySet().iterator();
    }

    public Iterator<String> getIncludeListIterator() {
        return includeList.iterator();
    }

    public Iterator<String> getExcludeListIterator() {
        return excludeList.iterator();
    }

    public Iterator<EntityRadarCategoryData> getSubCategoryIterator() {
        return subCategories.iterator();
    }

    public static class Builder {
        private String name;
        private boolean protection;
        private boolean hardInclude;
        private boolean excludeMode;
        private boolean includeListInSuperCategory;
        private final Map<String, Object> settingOverrides = new LinkedHashMap<>();
        private final List<String> includeList = new ArrayList<>();
        private final List<String> excludeList = new ArrayList<>();
        private final List<Builder> subCategories = new ArrayList<>();

        public static Builder begin() {
            return new Builder();
        }

        /** Back to an empty category with no overrides. */
        public void setDefault() {
            name = null;
            protection = hardInclude = excludeMode = includeListInSuperCategory = false;
            settingOverrides.clear();
            includeList.clear();
            excludeList.clear();
            subCategories.clear();
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProtection(boolean protection) {
            this.protection = protection;
        }

        public void setHardInclude(boolean hardInclude) {
            this.hardInclude = hardInclude;
        }

        public void setExcludeMode(boolean excludeMode) {
            this.excludeMode = excludeMode;
        }

        public void setIncludeListInSuperCategory(boolean includeListInSuperCategory) {
            this.includeListInSuperCategory = includeListInSuperCategory;
        }

        public void setSettingOverride(String id, Object value) {
            settingOverrides.put(id, value);
        }

        public void addToIncludeList(String entry) {
            includeList.add(entry);
        }

        public void addToExcludeList(String entry) {
            excludeList.add(entry);
        }

        public void addSubCategoryBuilder(Builder sub) {
            subCategories.add(sub);
        }

        public EntityRadarCategoryData build() {
            return new EntityRadarCategoryData(this);
        }
    }
}
