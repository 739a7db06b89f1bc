/*
 * Client-to-server message asking the server to drop the sender's pending home teleport, carrying
 * one boolean under the id creativeclaim:cancel_home. The network class registers it with the
 * server as receiver and passes it to the home teleport manager.
 */
package de.branevan.creativeclaim.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CreativeClaimCancelHomePayload(boolean cancel) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<CreativeClaimCancelHomePayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("creativeclaim", "cancel_home"));

    /**
     * The codec writes and reads the single boolean, rebuilding the record through its canonical
     * constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CreativeClaimCancelHomePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL,
                    CreativeClaimCancelHomePayload::cancel,
                    CreativeClaimCancelHomePayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
