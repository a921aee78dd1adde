/*
 * Holds the build's fixed channel name as a constant and returns it from one static getter.
 */
package app.channel;

/**
 * 渠道
 * The build channel of this app, handed to the ad SDK and the campaign page.
 */
public class AdChannel {
    public static final String CHANNEL = "official";

    public static String getChannel() {
        return CHANNEL;
    }
}
