// Stand-in for the host (Minecraft 26.2): the ids of the range-select item model properties, filled by bootstrap()
// on a client. The vanilla properties themselves are not part of the stand-in.
package net.minecraft.client.renderer.item.properties.numeric;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

public class RangeSelectItemModelProperties {
    public static final ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> ID_MAPPER =
            new ExtraCodecs.LateBoundIdMapper<>();

    public static void bootstrap() {
    }
}
