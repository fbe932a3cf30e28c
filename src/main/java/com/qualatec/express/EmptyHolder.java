/*
 * Declares a public final class that has no fields, constructors or methods.
 */
package com.qualatec.express;

public final class EmptyHolder {
}
