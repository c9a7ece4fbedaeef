/*
 * Stand-in for com.xu.my_library.ShareManager: MainActivity.kt only declares a field of this type.
 */
package com.xu.my_library;

public class ShareManager {
}
