// Stand-in for the Paper API (no registry serves it): a change to an attribute while the item is
// in a slot group.
package org.bukkit.attribute;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.EquipmentSlotGroup;

public class AttributeModifier {
    public enum Operation { ADD_NUMBER }

    private final double amount;
    private final EquipmentSlotGroup slotGroup;

    public AttributeModifier(NamespacedKey key, double amount, Operation operation, EquipmentSlotGroup slotGroup) {
        this.amount = amount;
        this.slotGroup = slotGroup;
    }

    /** HOST: what the modifier adds, and where. */
    public double getAmount() { return amount; }
    public EquipmentSlotGroup getSlotGroup() { return slotGroup; }
}
