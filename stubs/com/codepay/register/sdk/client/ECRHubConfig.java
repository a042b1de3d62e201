// Stand-in for the Codepay register SDK com.codepay.register.sdk (not served): called members only.
package com.codepay.register.sdk.client;

public class ECRHubConfig {
}
