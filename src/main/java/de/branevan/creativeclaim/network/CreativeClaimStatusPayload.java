/*
 * Server-to-client snapshot of three boolean flags, bypass, builderpass and hybrid, under the id
 * creativeclaim:status. The client handler stores all three through CreativeClaimClientStatus.set.
 * On the server, syncStatus sends it only when the combination differs from the last one sent.
 */
package de.branevan.creativeclaim.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CreativeClaimStatusPayload(boolean bypass, boolean builderpass, boolean hybrid) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<CreativeClaimStatusPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("creativeclaim", "status"));

    /**
     * Encoded as three booleans in field order. The wire format carries no field names, so this
     * order must match on both sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CreativeClaimStatusPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL,
                    CreativeClaimStatusPayload::bypass,
                    ByteBufCodecs.BOOL,
                    CreativeClaimStatusPayload::builderpass,
                    ByteBufCodecs.BOOL,
                    CreativeClaimStatusPayload::hybrid,
                    CreativeClaimStatusPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
