// Stand-in for Fabric API's ClientEntityEvents.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_638;

/**
 * Only ENTITY_LOAD is present, while Fabric API's ClientEntityEvents also offers ENTITY_UNLOAD for
 * entities leaving the client world.
 */
public final class ClientEntityEvents {
    public static final Event<Load> ENTITY_LOAD = new Event<>();

    public interface Load {
        void onLoad(class_1297 entity, class_638 world);
    }
}
