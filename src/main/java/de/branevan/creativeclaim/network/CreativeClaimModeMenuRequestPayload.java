/*
 * Client-to-server request to open the mode switcher, carrying one boolean under the id
 * creativeclaim:mode_menu_request. The server acts only when the flag is true. It then replies
 * with a mode menu payload or shows an action-bar refusal.
 */
package de.branevan.creativeclaim.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CreativeClaimModeMenuRequestPayload(boolean open) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<CreativeClaimModeMenuRequestPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("creativeclaim", "mode_menu_request"));

    /**
     * Single boolean field, decoded back into the record through its constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CreativeClaimModeMenuRequestPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL,
                    CreativeClaimModeMenuRequestPayload::open,
                    CreativeClaimModeMenuRequestPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
