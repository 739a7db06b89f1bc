// Stand-in for Minecraft 1.21.4 (host): a count of an item with its data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.ItemLore;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    /**
     * The count is fixed once made; the game's stack changes its count in place with grow, shrink
     * and setCount.
     */
    private final int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return count <= 0 || item == Items.AIR;
    }

    public Item getItem() {
        return item;
    }

    public <T> T set(DataComponentType<T> type, T value) {
        @SuppressWarnings("unchecked")
        T old = (T) components.put(type, value);
        return old;
    }

    /**
     * Only components set on this stack are found; the game's stack also returns the item's
     * default components.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    // The item, its custom name in quotes and each lore line after a bar, as the host prints it.
    @Override
    public String toString() {
        if (isEmpty()) return "empty";
        StringBuilder text = new StringBuilder(item.toString());
        Component name = get(DataComponents.CUSTOM_NAME);
        if (name != null) text.append(" \"").append(name.getString()).append('"');
        ItemLore lore = get(DataComponents.LORE);
        if (lore != null) lore.lines().forEach(line -> text.append(" | ").append(line.getString()));
        return text.toString();
    }
}
