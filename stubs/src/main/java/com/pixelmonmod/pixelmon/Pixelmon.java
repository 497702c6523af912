/* Stand-in for Pixelmon's main class (stubs/, not in the plug-in): its storage manager. */
package com.pixelmonmod.pixelmon;

import com.pixelmonmod.pixelmon.api.storage.PixelmonStorageManager;

public class Pixelmon {
    public static final PixelmonStorageManager storageManager = new PixelmonStorageManager();
}
