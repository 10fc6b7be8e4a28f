// Stand-in for the Paper API (no registry serves it): whoever clicks in an inventory window.
package org.bukkit.entity;

public class HumanEntity {
}
