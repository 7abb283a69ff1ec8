// Stand-in for Minecraft's CreativeModeTab: a title, an icon and the stacks it lists.
package net.minecraft.world.item;

import net.minecraft.network.chat.*;

import java.util.*;
import java.util.function.*;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final List<Supplier<ItemStack>> displayItems = new ArrayList<>();

    public CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator) {
        this.displayName = displayName;
        this.iconGenerator = iconGenerator;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public ItemStack getIconItem() {
        return iconGenerator.get();
    }

    /** Adds an entry, built each time the tab is shown. */
    public void accept(Supplier<ItemStack> stack) {
        displayItems.add(stack);
    }

    public List<ItemStack> getDisplayItems() {
        return displayItems.stream().map(Supplier::get).toList();
    }
}
