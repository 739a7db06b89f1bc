/*
 * Holds handlers for left- and right-click block events; as shown, they do nothing with the
 * events.
 */
package de.branevan.creativeclaim.events;

import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class CreativeClaimInteractionEvents {

    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
    }
}
