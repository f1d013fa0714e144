/*
 * Stand-in for the bank ESB's LanXin user service (ServiceCode 50012000033): an ESBSocketServer
 * handler that decrypts BODY/EryptUsrID with the key it is given and answers BODY/UsrID.
 */
package com.cytetor.stub;

import com.cytetor.esb.ESBResponseHelper;
import com.cytetor.esb.SocketParam;

import java.util.function.Function;

public class LanXinUserService implements Function<SocketParam, SocketParam> {
    private String key;

    public LanXinUserService(String key) {
        this.key = key;
    }

    @Override
    public SocketParam apply(SocketParam request) {
        SocketParam response = new SocketParam("service");
        SocketParam sysHead = response.appendChild("SYS_HEAD");
        try {
            String userId = StubAes.decrypt(request.getChild("BODY").getChildText("EryptUsrID"), key);
            sysHead.appendChild("RetCode", ESBResponseHelper.SUCCESS_CODE);
            sysHead.appendChild("RetMsg", "交易成功");
            response.appendChild("BODY").appendChild("UsrID", userId);
        } catch (Exception e) {
            sysHead.appendChild("RetCode", "999999");
            sysHead.appendChild("RetMsg", "蓝信用户解密失败");
        }
        return response;
    }
}
