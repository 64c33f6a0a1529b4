/*
 * Returns true with a chance of probability in ten by filling a shared ten-slot list and picking
 * one slot at random.
 */
package com.ixlero.utils;

import java.util.ArrayList;
import java.util.List;

public class ProbabilityUtils {

    private static List<Boolean> results = new ArrayList<>();

    // probability: 10次中为 true 的次数
    public static boolean randomChance(int probability) {
        try {
            results.clear();
            for (int i = 1; i <= 10; i++) {
                if (i <= probability) {
                    results.add(true);
                } else {
                    results.add(false);
                }
            }
            // k runs from 0 to 9, and slot k is true when k < probability. So probability 3 gives
            // true 30% of the time; 0 or less never does, and 10 or more always does.
            int k = (int) (Math.random() * 10);//k=0~9
            int choose = k > results.size() ? results.size() : k;
            return results.get(choose);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
