/*
 * Mixes a 64-bit color into an int hash with a seed and factor.
 */
package app.model;

public abstract class ColorHashing {

    public static int combineColorHash(long color, int seed, int factor) {
        // Long.hashCode XORs the high and low halves, and the addition and multiplication wrap on
        // int overflow.
        return (Long.hashCode(color) + seed) * factor;
    }

}
