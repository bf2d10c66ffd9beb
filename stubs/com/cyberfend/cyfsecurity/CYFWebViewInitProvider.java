/*
 * Stand-in for the bot-management SDK's string hider. The SDK's own strings are hidden behind a(...);
 * this stand-in returns its argument unchanged and decodes nothing.
 */
package com.cyberfend.cyfsecurity;

public final class CYFWebViewInitProvider {
    public static String a(String hidden) {
        return hidden;
    }
}
