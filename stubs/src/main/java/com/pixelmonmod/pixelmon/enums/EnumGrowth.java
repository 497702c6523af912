/* Stand-in for Pixelmon's EnumGrowth (stubs/, not in the plug-in). */
package com.pixelmonmod.pixelmon.enums;

public enum EnumGrowth {
    Microscopic, Ordinary, Ginormous
}
