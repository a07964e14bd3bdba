// Stand-in for Minecraft's CommandBuildContext: the registries commands may look values up in.
package net.minecraft.commands;

import net.minecraft.core.RegistryAccess;

public record CommandBuildContext(RegistryAccess registries) {}
