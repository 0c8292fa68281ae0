/*
 * Wraps a provider login reply whose inner token response holds a Login.
 */
package com.brareno.android.api.models.v2;

public class ProviderLogin {
    public ProviderLoginTokenResponse result;
}
