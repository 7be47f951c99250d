// Stand-in for NeoForge's RegisterKeyMappingsEvent: only the members the mod calls.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings;

    public RegisterKeyMappingsEvent(List<KeyMapping> mappings) {
        this.mappings = mappings;
    }

    public void register(KeyMapping mapping) {
        // Only adds to the given list; NeoForge adds the mapping to the game's options.
        mappings.add(mapping);
    }
}
