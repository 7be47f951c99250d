/*
 * Lets the copycat code reach a block entity's CopycatMaterials without knowing its class.
 */
package dev.eldedor.copycat;

public interface MaterialOwner {
    CopycatMaterials materials();
}
