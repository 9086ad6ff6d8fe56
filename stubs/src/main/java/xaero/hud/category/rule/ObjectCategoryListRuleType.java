// Stand-in for Xaero's include-list rule type: an entry "<id>;<text>" matches an object whose key is the parsed text.
package xaero.hud.category.rule;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

public class ObjectCategoryListRuleType {
    private final KeyGetter keyGetter;
    private final Function<String, String> parser;
    private final Predicate<String> validator;

    /** Makes the type and puts it into the list and map of its kind of rule. */
    public ObjectCategoryListRuleType(String id, KeyGetter keyGetter, Supplier<List<String>> suggestions,
            Supplier<List<String>> defaults, Function<String, String> toText, Function<String, String> parser,
            Predicate<String> validator, List<ObjectCategoryListRuleType> typeList,
            Map<String, ObjectCategoryListRuleType> typeMap) {
        this.keyGetter = keyGetter;
        this.parser = parser;
        this.validator = validator;
        typeList.add(this);
        typeMap.put(id, this);
    }

    /** Whether the entry's text, parsed and valid, is the entity's key. */
    public boolean matches(String text, class_1297 entity, class_1657 player) {
        String key = parser.apply(text);
        return validator.test(key) && key.equals(keyGetter.get(entity, player));
    }

    public interface KeyGetter {
        String get(class_1297 entity, class_1657 player);
    }
}
