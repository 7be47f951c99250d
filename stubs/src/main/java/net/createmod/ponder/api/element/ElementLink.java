// Stand-in for Ponder's ElementLink: only the members the mod calls.
package net.createmod.ponder.api.element;

public class ElementLink<T> {
}
