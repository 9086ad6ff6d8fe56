// Stand-in for Xaero's Minimap's radar category manager: the live root, and its IO to and from a profile.
package xaero.hud.minimap.radar.category;

import xaero.hud.minimap.common.config.option.MinimapProfiledConfigOptions;
import xaero.hud.minimap.radar.category.serialization.data.EntityRadarCategoryData;
import xaero.hud.minimap.radar.category.setting.EntityRadarCategorySettings;
import xaero.hud.minimap.radar.color.RadarColor;
import xaero.lib.common.config.profile.ConfigProfile;

public class EntityRadarCategoryManager {
    private EntityRadarCategory rootCategory;
    /** The profile that the live root was loaded from. */
    private ConfigProfile rootCategoryConfig;
    private final MainIO mainIO = new MainIO();

    /** Starts with one category of the user's own, "Players", under the root. */
    public EntityRadarCategoryManager() {
        EntityRadarCategoryData.Builder players = EntityRadarCategoryData.Builder.begin();
        players.setName("Players");
        players.setSettingOverride(EntityRadarCategorySettings.COLOR.getId(), (double) RadarColor.WHITE.ordinal());
        EntityRadarCategoryData.Builder root = EntityRadarCategoryData.Builder.begin();
        root.setName("Root");
        root.addSubCategoryBuilder(players);
        rootCategory = new EntityRadarCategory(root.build());
    }

    public EntityRadarCategory getRootCategory() {
        return rootCategory;
    }

    public MainIO getMainIO() {
        return mainIO;
    }

    public static class MainIO {
        public EntityRadarCategory loadRootCategory(ConfigProfile profile) {
            EntityRadarCategoryData data = profile.get(MinimapProfiledConfigOptions.RADAR_CATEGORIES);
            return data == null ? null : new EntityRadarCategory(data);
        }

        public void storeRootCategory(EntityRadarCategory root, ConfigProfile profile) {
            profile.set(MinimapProfiledConfigOptions.RADAR_CATEGORIES, root.data);
        }
    }
}
