/*
 * Empty public class with no fields or methods; declares only the type.
 */
package ir.ObvoTix.MainZeebInfo;

public class HTTP  {
}
