// Stand-in for Create's AssemblyException: only the members the mod calls.
package com.simibubi.create.content.contraptions;

public class AssemblyException extends Exception {
}
