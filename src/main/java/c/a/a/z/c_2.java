/*
 * Plain mutable holder pairing one float with one int.
 */
package c.a.a.z;

public class c_2 {
    public float a;
    public int b;
}
