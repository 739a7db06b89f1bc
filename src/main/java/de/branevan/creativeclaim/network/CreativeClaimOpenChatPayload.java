/*
 * Server-to-client signal to open the chat input on the client, carrying one boolean under the id
 * creativeclaim:open_account_chat. The client handler opens chat only when the flag is true. A
 * false value arrives and does nothing.
 */
package de.branevan.creativeclaim.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CreativeClaimOpenChatPayload(boolean open) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<CreativeClaimOpenChatPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("creativeclaim", "open_account_chat"));

    /**
     * Single boolean field, rebuilt into the record by its constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CreativeClaimOpenChatPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL,
                    CreativeClaimOpenChatPayload::open,
                    CreativeClaimOpenChatPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
