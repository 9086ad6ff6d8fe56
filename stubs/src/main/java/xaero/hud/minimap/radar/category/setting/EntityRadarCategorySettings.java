// Stand-in for Xaero's Minimap's radar category settings, each stored in a category under its id.
package xaero.hud.minimap.radar.category.setting;

public final class EntityRadarCategorySettings {
    public static final EntityRadarCategorySettings DISPLAYED = new EntityRadarCategorySettings("displayed");
    public static final EntityRadarCategorySettings COLOR = new EntityRadarCategorySettings("color");

    private final String id;

    private EntityRadarCategorySettings(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
