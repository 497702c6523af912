/* Stand-in for Pixelmon's ExperienceGainType (stubs/, not in the plug-in). */
package com.pixelmonmod.pixelmon.api.enums;

public enum ExperienceGainType {
    BATTLE, RARE_CANDY
}
