/*
 * Declares a source of Setting values: a default and one selected by a boolean.
 */
package app.provider;

import app.settings.Setting;

public interface ValueProvider {
    Setting getDefault();
    Setting getForMode(boolean b);
}
