/*
 * Static string constants for a cloud communication service: server host and port, account and
 * application credentials, template ids, and a set of code, prefix, suffix and separator strings.
 */
package com.dradetor.framework.config;

public class CloopenConfig {

    /**
     * The port is stored as a String, like every value in this class, so callers combine host and
     * port as text.
     */
    public static final String serverHost = "app.cloopen.com";
    public static final String serverPort = "8883";


    /* 主账号 */
    public static final String mainAccountSid = "YOUR_MAIN_ACCOUNT_SID";
    /* 子账号 */
    public static final String subAccountSid = "YOUR_SUB_ACCOUNT_SID";
    /* 密钥 */
    public static final String mainAccountToken = "YOUR_MAIN_ACCOUNT_TOKEN";
    public static final String subAccountToken = "YOUR_SUB_ACCOUNT_TOKEN";
    /* 应用ID */
    public static final String appId = "YOUR_APP_ID";
    /* 应用密钥 */
    public static final String appToken = "YOUR_APP_TOKEN";

    /**
     * Both fixed codes hold the same literal.
     */
    public static final String fixedCodeOne = "56565656";
    public static final String fixedCodeTwo = "56565656";
    public static final String prefixA = "";
    public static final String prefixB = "";
    public static final String suffixA = "";
    /**
     * This value is held as text, so anything that uses it as a duration must parse it first.
     */
    public static final String expireMinutes = "600";
    public static final String separator = "#";
    public static final String sharedPrefixC = "";
    public static final String sharedPrefixD = "";
    /**
     * templateId is a separate constant from templateIdOne and templateIdTwo below.
     */
    public static final String templateId = "1";

    public static final String voiceSuffixA = "";
    public static final String voiceSuffixB = "";
    /**
     * 模板Id
     */
    public static final String templateIdOne ="111142";

    /**
     * 模板Id
     */
    public static final String templateIdTwo ="108041";


}
