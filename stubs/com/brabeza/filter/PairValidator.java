// Stand-in: the maker's key format cannot be had; every key is refused.
package com.brabeza.filter;

public class PairValidator {
    public boolean validate(String key, String extra) {
        return false;
    }
}
