// Stand-in for Catnip's Pointing: only the members the mod calls.
package net.createmod.catnip.math;

public enum Pointing {
    DOWN
}
