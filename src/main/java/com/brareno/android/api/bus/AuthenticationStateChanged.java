/*
 * Immutable bus event holding one authenticated flag, set in the constructor and only read
 * afterwards.
 */
package com.brareno.android.api.bus;

public class AuthenticationStateChanged {

    private final boolean mAuthenticated;

    public AuthenticationStateChanged(boolean authenticated) {
        mAuthenticated = authenticated;
    }

    public boolean getAuthenticated() {
        return mAuthenticated;
    }
}
