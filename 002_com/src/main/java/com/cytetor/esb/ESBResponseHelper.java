/*
 * Checks the SYS_HEAD of an ESB reply and turns a missing header or any return code other than
 * SUCCESS_CODE into an ESBException.
 */
package com.cytetor.esb;

import com.cytetor.common.exception.ESBException;

public class ESBResponseHelper {
    public static final String SUCCESS_CODE = "000000";

    /**
     * Passes only a reply whose SYS_HEAD/RetCode is 000000; otherwise throws with SYS_HEAD/RetMsg.
     */
    public static void validate(SocketParam response) {
        // A null reply is treated like a missing SYS_HEAD, so callers get ESBException rather than
        // a NullPointerException.
        SocketParam sysHead = response == null ? null : response.getChild("SYS_HEAD");
        if (sysHead == null)
            throw new ESBException("ESB响应缺少SYS_HEAD");
        // A missing RetCode reads as null, fails the comparison, and shows as "[null]" in the
        // message.
        if (!SUCCESS_CODE.equals(sysHead.getChildText("RetCode")))
            throw new ESBException("ESB响应失败[" + sysHead.getChildText("RetCode") + "]:" + sysHead.getChildText("RetMsg"));
    }
}
