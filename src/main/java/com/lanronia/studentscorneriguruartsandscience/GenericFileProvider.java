/*
 * Gives the app its own FileProvider subclass with no added behavior.
 */
package com.lanronia.studentscorneriguruartsandscience;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
