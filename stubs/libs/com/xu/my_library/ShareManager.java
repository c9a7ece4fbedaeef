/*
 * Stand-in for com.xu.my_library.ShareManager, a private library no registry serves. The app only
 * declares a field of this type (MainActivity.kt) and never uses it, so the class has no members.
 */
package com.xu.my_library;

public class ShareManager {
}
