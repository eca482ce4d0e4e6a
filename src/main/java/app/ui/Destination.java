/*
 * Serializable base type for the navigation destinations in this package.
 */
package app.ui;

import java.io.Serializable;

public abstract class Destination implements Serializable {}
