// Stand-in for Cobblemon's Pokemon: its species and its owner, if any.
package com.cobblemon.mod.common.pokemon;

import java.util.UUID;

public class Pokemon {
    public Species species;
    private final UUID ownerUUID;

    public Pokemon(Species species, UUID ownerUUID) {
        this.species = species;
        this.ownerUUID = ownerUUID;
    }

    public Species getSpecies() {
        return species;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public boolean isWild() {
        return ownerUUID == null;
    }
}
