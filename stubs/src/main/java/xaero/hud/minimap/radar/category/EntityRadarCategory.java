// Stand-in for Xaero's Minimap's live radar category: the tree that the radar matches entities against.
package xaero.hud.minimap.radar.category;

import xaero.hud.minimap.radar.category.serialization.data.EntityRadarCategoryData;

public class EntityRadarCategory {
    /** The category's name, settings, lists and subcategories. */
    public final EntityRadarCategoryData data;

    public EntityRadarCategory(EntityRadarCategoryData data) {
        this.data = data;
    }
}
