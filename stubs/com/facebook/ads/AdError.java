// Stand-in for Facebook Audience Network (an ad service, not rebuilt): the error of a failed
// load, which this stand-in never reports.
package com.facebook.ads;

public class AdError {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
