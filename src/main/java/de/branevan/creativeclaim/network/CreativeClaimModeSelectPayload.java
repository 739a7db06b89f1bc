/*
 * Client-to-server message naming the mode the player picked in the switcher, as one int under the
 * id creativeclaim:mode_select. The server turns the int into a mode with the player mode
 * controller and tells the player when the choice is refused.
 */
package de.branevan.creativeclaim.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CreativeClaimModeSelectPayload(int selectedMode) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<CreativeClaimModeSelectPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("creativeclaim", "mode_select"));

    /**
     * Sent as a raw int; the server maps it back to a mode with the controller's decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CreativeClaimModeSelectPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT,
                    CreativeClaimModeSelectPayload::selectedMode,
                    CreativeClaimModeSelectPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
