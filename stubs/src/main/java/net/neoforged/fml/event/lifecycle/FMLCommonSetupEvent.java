// Stand-in for NeoForge's FMLCommonSetupEvent: only the members the mod calls.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
