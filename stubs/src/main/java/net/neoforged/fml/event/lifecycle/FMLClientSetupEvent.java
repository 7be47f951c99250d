// Stand-in for NeoForge's FMLClientSetupEvent: only the members the mod calls.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
