// Stand-in for com.fsn.cauly.CaulyAdInfo (Cauly ad SDK): the settings of an ad request.
package com.fsn.cauly;

public class CaulyAdInfo {
    final String appCode;

    CaulyAdInfo(String appCode) {
        this.appCode = appCode;
    }
}
