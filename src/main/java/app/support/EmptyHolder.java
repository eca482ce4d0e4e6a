/*
 * Declares a final class with no state or members beyond the implicit no-argument constructor.
 */
package app.support;

public final class EmptyHolder {}
