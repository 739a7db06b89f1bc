// Stand-in for Minecraft 1.21.4 (host): a menu of slots. A plain left click picks up or puts down
// the slot's item, a shift-click moves it with quickMoveStack, and broadcastChanges hands the
// slots to the synchronizer, which sends them to the client.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;
    private Consumer<AbstractContainerMenu> synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            quickMoveStack(player, slotId);
        } else if (clickType == ClickType.PICKUP) {
            // The carried stack and the slot's stack change places.
            ItemStack inSlot = slot.getItem();
            slot.set(carried);
            carried = inSlot;
        }
    }

    public void setSynchronizer(Consumer<AbstractContainerMenu> synchronizer) {
        this.synchronizer = synchronizer;
    }

    public void broadcastChanges() {
        if (synchronizer != null) synchronizer.accept(this);
    }

    public void removed(Player player) {
    }
}
