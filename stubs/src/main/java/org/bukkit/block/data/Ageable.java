// Stand-in for the Paper API (no registry serves it): the data of a crop that grows.
package org.bukkit.block.data;

public class Ageable extends BlockData {
    private int age;
    private final int maximumAge;

    public Ageable(int age, int maximumAge) {
        this.age = age;
        this.maximumAge = maximumAge;
    }

    public int getAge() { return age; }
    public int getMaximumAge() { return maximumAge; }
    public void setAge(int age) { this.age = age; }
}
