/*
 * Item model property that returns a number chosen by the theme named in the UI client config,
 * letting range-select item models pick a variant per theme. The codec reads an optional
 * non-negative index that defaults to 0. The config value is lowercased before lookup, so
 * "Fluid_Red" gives 0.06.
 */
package dev.prirebex.es.ui;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public record ThemeProperty(int index) implements RangeSelectItemModelProperty {

	public static final MapCodec<ThemeProperty> MAP_CODEC = RecordCodecBuilder.mapCodec(
			instance -> instance.group(
					ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("index", 0).forGetter(ThemeProperty::index)
			).apply(instance, ThemeProperty::new)
	);

	@Override
	public float get(ItemStack itemStack, @Nullable ClientLevel clientLevel, @Nullable ItemOwner itemOwner, int seed) {
		return getThemeFloat(UiCnfg.ES_UI_CLIENT_CNFG.getString(UiCnfg.THEME).toLowerCase());
	}

	@Override
	public MapCodec<ThemeProperty> type() {
		return MAP_CODEC;
	}

	public static float getThemeFloat(String theme) {
		// Unknown names fall back to 0.02, the same value as the default fluid_blue theme, so a
		// misspelled theme shows as fluid_blue.
		return switch (theme) {
			case "chroma_key" -> 0f;
			case "fluid_black" -> 0.01f;
			case "fluid_blue" -> 0.02f;
			case "fluid_green" -> 0.03f;
			case "fluid_orange" -> 0.04f;
			case "fluid_purple" -> 0.05f;
			case "fluid_red" -> 0.06f;
			case "fluid_white" -> 0.07f;
			case "fluid_yellow" -> 0.08f;
			default -> 0.02f;
		};
	}

}
