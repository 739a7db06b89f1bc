// Stand-in for NeoForge's FML (host): the side this process runs, set by the host before it loads
// a mod.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist;
}
