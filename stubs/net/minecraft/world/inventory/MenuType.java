// Stand-in for Minecraft 1.21.4 (host): the chest menu types, which the client uses to make its
// own copy of a menu that the server opened.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>(3);
    public static final MenuType<ChestMenu> GENERIC_9x6 = new MenuType<>(6);

    private final int rows;

    private MenuType(int rows) {
        this.rows = rows;
    }

    public ChestMenu create(int containerId, Inventory inventory) {
        return new ChestMenu(this, containerId, inventory, new SimpleContainer(9 * rows), rows);
    }
}
