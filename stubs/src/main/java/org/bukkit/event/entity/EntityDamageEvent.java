// Stand-in for the Paper API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent extends EntityEvent {
    /**
     * Two causes only here.
     */
    public enum DamageCause { WITHER, FALL }

    private final DamageCause cause;

    public EntityDamageEvent(Entity entity, DamageCause cause) {
        super(entity);
        this.cause = cause;
    }

    public DamageCause getCause() { return cause; }
}
