/*
 * The middle layer of a provider login reply, holding the Login token response.
 */
package com.brareno.android.api.models.v2;

public class ProviderLoginTokenResponse {
    final ProviderLogin owner;

    public Login token_response;

    public ProviderLoginTokenResponse(ProviderLogin owner) {
        this.owner = owner;
    }
}
