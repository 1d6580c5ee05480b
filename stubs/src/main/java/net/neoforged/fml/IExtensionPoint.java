// Stand-in for the host (NeoForge/FML): something a mod offers the loader, e.g. its config screen.
package net.neoforged.fml;

public interface IExtensionPoint {
}
