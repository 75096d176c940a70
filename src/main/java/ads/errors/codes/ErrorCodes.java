/*
 * Turns an ad network code into a log line: codes 1 to 4 name a network or none, and any other
 * code, negative ones included, is appended after a fixed prefix.
 */
package ads.errors.codes;

/**
 * Texts for the ad network codes that SplashActivity logs.
 */
public class ErrorCodes {

    public static String getErrStringFromCode(int code) {
        switch (code) {
            case 1:
                return "Ad network: AdMob";
            case 2:
                return "Ad network: FAN";
            case 3:
                return "Ad network: MoPub";
            case 4:
                return "Ad network: none enabled";
            default:
                return "Ad network: unknown code " + code;
        }
    }
}
