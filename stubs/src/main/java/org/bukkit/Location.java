// Stand-in for the Paper API (no registry serves it): only handed to playSound here.
package org.bukkit;

public class Location {
}
