// Stand-in for NeoForge FML's ModContainer: the loader's handle on a mod, passed to its
// constructor; the mod reads nothing from it.
package net.neoforged.fml;

public class ModContainer {
}
