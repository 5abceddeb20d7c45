// Stand-in for the Paper API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityPortalEvent extends EntityEvent {
    public EntityPortalEvent(Entity entity) { super(entity); }
}
