// Stand-in for Xaero's Minimap's profiled config options.
package xaero.hud.minimap.common.config.option;

import xaero.hud.minimap.radar.category.serialization.data.EntityRadarCategoryData;
import xaero.lib.common.config.option.ConfigOption;

/**
 * Holds the option key for stored radar categories.
 */
public final class MinimapProfiledConfigOptions {
    public static final ConfigOption<EntityRadarCategoryData> RADAR_CATEGORIES = new ConfigOption<>();
}
