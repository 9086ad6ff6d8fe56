// Stand-in for Xaero's Minimap's registry of the radar's include-list rule types.
package xaero.hud.minimap.radar.category.rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xaero.hud.category.rule.ObjectCategoryListRuleType;

public final class EntityRadarListRuleTypes {
    public static final List<ObjectCategoryListRuleType> TYPE_LIST = new ArrayList<>();
    public static final Map<String, ObjectCategoryListRuleType> TYPE_MAP = new HashMap<>();
}
