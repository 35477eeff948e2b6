/*
 * Declares three integer dimension resource ID constants named for fast scrolling, as mutable
 * static fields.
 */
package androidx.recyclerview;

public abstract class R$dimen {
    public static int fastscroll_default_thickness = 2131165629;
    public static int fastscroll_margin = 2131165630;
    public static int fastscroll_minimum_range = 2131165631;
}
