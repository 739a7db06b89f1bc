package de.branevan.creativeclaim;

import com.mojang.logging.LogUtils;

import de.branevan.creativeclaim.client.CreativeClaimClient;
import de.branevan.creativeclaim.commands.CreativeClaimCommands;
import de.branevan.creativeclaim.data.CreativeClaimDataManager;
import de.branevan.creativeclaim.events.CreativeClaimClaimEvents;
import de.branevan.creativeclaim.events.CreativeClaimPlayerEvents;
import de.branevan.creativeclaim.gui.CreativeClaimAccountInputManager;
import de.branevan.creativeclaim.network.CreativeClaimNetwork;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * Entry point for the mod. FML passes the mod event bus to the constructor, and the constructor
 * wires up every handler.
 */
@Mod(Creativeclaim.MODID)
public class Creativeclaim
{
    // Define mod id in a common place for everything to reference
    public static final String MODID = "creativeclaim";
    public static final String VERSION = "2.2";

    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();
// The constructor for the mod class is the first code that is run when your mod is loaded.
    // FML will recognize some parameter types like IEventBus or ModContainer and pass them in automatically.
    public Creativeclaim(IEventBus modEventBus){

        LOGGER.info("Creative Claim {} loading...", VERSION);

        // Stored data is loaded before any listener is registered, so it is already in memory when
        // those handlers can first fire.
        CreativeClaimDataManager.load();

        // Payload registration goes on the mod bus during setup. Gameplay and chat handlers go on
        // the game event bus.
        modEventBus.addListener(CreativeClaimNetwork::registerPayloads);
        NeoForge.EVENT_BUS.addListener(CreativeClaimCommands::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(CreativeClaimPlayerEvents::onPlayerLogin);
        NeoForge.EVENT_BUS.addListener(CreativeClaimPlayerEvents::onPlayerLogout);
        NeoForge.EVENT_BUS.addListener(CreativeClaimClaimEvents::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(CreativeClaimAccountInputManager::onServerChat);

        // Client setup runs only on the physical client, so a dedicated server never reaches
        // client classes through this call.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            CreativeClaimClient.init(modEventBus);
        }

        LOGGER.info("Creative Claim {} loaded.", VERSION);
    }
}
