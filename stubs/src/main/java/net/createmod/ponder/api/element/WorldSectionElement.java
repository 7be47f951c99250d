// Stand-in for Ponder's WorldSectionElement: only the members the mod calls.
package net.createmod.ponder.api.element;

public interface WorldSectionElement {
}
