// Stand-in for Minecraft's CommandBuildContext: the registries that command arguments may read.
package net.minecraft.commands;

public interface CommandBuildContext {
}
