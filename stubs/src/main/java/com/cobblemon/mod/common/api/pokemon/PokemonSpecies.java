// Stand-in for Cobblemon's species registry, a Kotlin object (hence INSTANCE).
package com.cobblemon.mod.common.api.pokemon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    /** The species that the game implements, and every species it knows; the host fills both. */
    public final List<Object> implemented = new ArrayList<>();
    public final List<Object> species = new ArrayList<>();

    public Collection<Object> getImplemented() {
        return implemented;
    }

    public Collection<Object> getSpecies() {
        return species;
    }
}
