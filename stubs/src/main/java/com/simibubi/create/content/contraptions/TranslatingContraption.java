// Stand-in for Create's TranslatingContraption: only the members the mod calls.
package com.simibubi.create.content.contraptions;

public abstract class TranslatingContraption extends Contraption {
}
