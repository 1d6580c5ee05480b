// Stand-in for the host (Minecraft 26.2): the trades a merchant offers.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
}
