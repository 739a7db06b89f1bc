// Stand-in for Minecraft 1.21.4 (host): a chest of 9-slot rows above the player's inventory and
// hotbar. A shift-click moves a stack between the chest and the player's slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        this.container = container;
        this.containerRows = rows;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(container, column + row * 9, 8 + column * 18, 18 + row * 18));
            }
        }
        // The player's slots sit 14 pixels below the chest, the hotbar 4 below those.
        int inventoryTop = 18 + rows * 18 + 14;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(playerInventory, 9 + column + row * 9, 8 + column * 18, inventoryTop + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(playerInventory, column, 8 + column * 18, inventoryTop + 58));
        }
    }

    public Container getContainer() {
        return container;
    }

    public int getRowCount() {
        return containerRows;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot from = slots.get(index);
        if (!from.hasItem()) return ItemStack.EMPTY;
        int chestSlots = containerRows * 9;
        // A chest stack goes to the first free player slot, a player stack to the first free
        // chest slot.
        int start = index < chestSlots ? chestSlots : 0;
        int end = index < chestSlots ? slots.size() : chestSlots;
        for (int target = start; target < end; target++) {
            if (!slots.get(target).hasItem()) {
                ItemStack moved = from.getItem();
                slots.get(target).set(moved);
                from.set(ItemStack.EMPTY);
                return moved;
            }
        }
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
