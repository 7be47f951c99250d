// Stand-in for NeoForge's Dist: only the members the mod calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
