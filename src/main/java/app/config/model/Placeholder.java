/*
 * Empty class with no fields or methods.
 */
package app.config.model;

public class Placeholder {
}
