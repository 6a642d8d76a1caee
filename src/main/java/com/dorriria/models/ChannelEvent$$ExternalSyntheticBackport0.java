/*
 * Declares an empty final class with no fields or methods.
 */
package com.dorriria.models;

public final class ChannelEvent$$ExternalSyntheticBackport0 {
}
