/*
 * Lets constants report a numeric value and its text form.
 */
package android.fuelcloud.sockets.lcr.javacode;

public interface ConstInterface {
    Number getValue();

    String toValueString();
}
