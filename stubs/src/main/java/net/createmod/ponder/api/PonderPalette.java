// Stand-in for Ponder's PonderPalette: only the members the mod calls.
package net.createmod.ponder.api;

public enum PonderPalette {
    GREEN, RED, BLUE
}
