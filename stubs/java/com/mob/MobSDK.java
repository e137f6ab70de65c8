// Stand-in for MobSDK (com.mob): takes the privacy-policy grant result; shares and collects nothing.
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted) {
    }
}
