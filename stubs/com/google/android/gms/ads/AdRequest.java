package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads library's AdRequest, which is not served here; no ad service is
 * reached, so a request carries nothing.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
