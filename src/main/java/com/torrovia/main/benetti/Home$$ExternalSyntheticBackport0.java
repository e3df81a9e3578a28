/*
 * Declares an empty final class with no fields, methods or constructors, so it carries no state or
 * behaviour.
 */
package com.torrovia.main.benetti;

public final class Home$$ExternalSyntheticBackport0 {
}
