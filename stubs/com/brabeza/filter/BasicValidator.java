// Stand-in: the maker's key format cannot be had; every key is refused.
package com.brabeza.filter;

public class BasicValidator {
    public boolean validate(String key) {
        return false;
    }
}
