/* Stand-in for NyEconomy's API (stubs/, not in the plug-in): balances in memory, by currency and player name; a
   withdrawal beyond the balance is refused. */
package com.mc9y.nyeconomy.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NyEconomyAPI {
    private final Map<String, Integer> balances = new ConcurrentHashMap<>();

    private static String account(String currency, String player) { return currency + "\n" + player; }

    public int getBalance(String currency, String player) { return balances.getOrDefault(account(currency, player), 0); }

    public void deposit(String currency, String player, int amount) {
        balances.put(account(currency, player), getBalance(currency, player) + amount);
    }

    public void withdraw(String currency, String player, int amount) {
        if (getBalance(currency, player) >= amount) balances.put(account(currency, player), getBalance(currency, player) - amount);
    }
}
