/*
 * Declares an empty class with no fields or methods.
 */
package ir.ObvoTix.MainZeebInfo;

public class CS {
}
