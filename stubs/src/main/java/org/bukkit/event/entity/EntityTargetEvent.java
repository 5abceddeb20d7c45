// Stand-in for the Paper API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityTargetEvent extends EntityEvent {
    public EntityTargetEvent(Entity entity) { super(entity); }
}
