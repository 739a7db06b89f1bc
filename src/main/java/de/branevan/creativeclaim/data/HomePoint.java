package de.branevan.creativeclaim.data;

/**
 * One saved home: its name, the dimension id and the position, kept in data.json.
 */
public class HomePoint {
    public String name;
    public String dimension;
    public double x;
    public double y;
    public double z;

    /**
     * Leaves name and dimension null until they are set.
     */
    public HomePoint() {
    }

    public HomePoint(String name, String dimension, double x, double y, double z) {
        this.name = name;
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
