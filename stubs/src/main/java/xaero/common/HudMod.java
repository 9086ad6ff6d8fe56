// Stand-in for Xaero's Minimap's mod object: its configs, its radar categories and its minimap renderer.
package xaero.common;

import xaero.hud.minimap.radar.category.EntityRadarCategoryManager;
import xaero.lib.common.config.channel.ConfigChannel;

public class HudMod {
    /** The running mod; the host makes a new one when the game starts. */
    public static HudMod INSTANCE = new HudMod();

    private final ConfigChannel hudConfigs = new ConfigChannel();
    private final EntityRadarCategoryManager entityRadarCategoryManager = new EntityRadarCategoryManager();
    private final Minimap minimap = new Minimap();

    public ConfigChannel getHudConfigs() {
        return hudConfigs;
    }

    public EntityRadarCategoryManager getEntityRadarCategoryManager() {
        return entityRadarCategoryManager;
    }

    public Minimap getMinimap() {
        return minimap;
    }

    public static class Minimap {
        private final MinimapFBORenderer minimapFBORenderer = new MinimapFBORenderer();

        public MinimapFBORenderer getMinimapFBORenderer() {
            return minimapFBORenderer;
        }
    }

    /** Draws the minimap; here it only counts how often its entity icons were reset. */
    public static class MinimapFBORenderer {
        public int iconResets;

        public void resetEntityIcons() {
            iconResets++;
        }
    }
}
