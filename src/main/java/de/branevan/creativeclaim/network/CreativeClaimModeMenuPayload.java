/*
 * Server-to-client message that opens the mode switcher screen, under the id
 * creativeclaim:mode_menu. It carries the allowed-mode mask and the currently selected mode as two
 * ints, and the server sends it only when the mask is non-zero.
 */
package de.branevan.creativeclaim.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CreativeClaimModeMenuPayload(int allowedMask, int selectedMode) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<CreativeClaimModeMenuPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("creativeclaim", "mode_menu"));

    /**
     * Fields are written and read in order, allowedMask then selectedMode, so both sides must keep
     * this order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CreativeClaimModeMenuPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT,
                    CreativeClaimModeMenuPayload::allowedMask,
                    ByteBufCodecs.INT,
                    CreativeClaimModeMenuPayload::selectedMode,
                    CreativeClaimModeMenuPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
