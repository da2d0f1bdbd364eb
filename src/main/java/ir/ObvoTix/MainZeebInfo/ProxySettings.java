/*
 * Declares an empty public class with no members.
 */
package ir.ObvoTix.MainZeebInfo;

public class ProxySettings
{
}
