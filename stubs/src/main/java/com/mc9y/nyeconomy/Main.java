/* Stand-in for the NyEconomy plug-in's main class (stubs/, not in the plug-in): it hands out its API. */
package com.mc9y.nyeconomy;

import com.mc9y.nyeconomy.api.NyEconomyAPI;

public class Main {
    private static final NyEconomyAPI api = new NyEconomyAPI();

    public static NyEconomyAPI getNyEconomyAPI() { return api; }
}
