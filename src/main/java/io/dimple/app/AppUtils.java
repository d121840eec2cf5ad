/*
 * Declares an empty final class with no members.
 */
package io.dimple.app;

public final class AppUtils {
}
