// Stand-in for the Xiaomi MIMC SDK's MIMCTokenFetcher (com.xiaomi.mimc): the app hands the SDK the token JSON its server got for the user.
package com.xiaomi.mimc;

public interface MIMCTokenFetcher {
    /** The token service's answer, {"code":200,"data":{"appAccount","token","feDomainName",...}}. */
    String fetchToken() throws Exception;
}
