/*
 * Declares a public final class that has no members at all.
 */
package com.pelmeza.tagcloudui;

public final class EmptyIds {
}
