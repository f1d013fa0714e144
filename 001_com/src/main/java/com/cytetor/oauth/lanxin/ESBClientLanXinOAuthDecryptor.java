/*
 * Resolves an encrypted LanXin user token to a user id by sending it to an ESB service over the
 * socket client and reading the reply. decrypt builds a request tree whose SYS_HEAD holds the
 * service code, scene, transaction date and time, and file flag. Its BODY carries the token, the
 * app id and a transaction code. The response is then validated and UsrID is taken from its BODY.
 */
package com.cytetor.oauth.lanxin;

import com.cytetor.common.exception.ESBException;
import com.cytetor.common.exception.UnifyErrorCode;
import com.cytetor.common.exception.UnifyException;
import com.cytetor.common.util.Convert;
import com.cytetor.common.util.StringUtil;
import com.cytetor.constraint.IHelpSystemComponent;
import com.cytetor.esb.ESBResponseHelper;
import com.cytetor.esb.SocketParam;
import com.cytetor.esb.client.ESBSocketClient;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ESBClientLanXinOAuthDecryptor implements ILanXinOAuthDecryptor, IHelpSystemComponent {
    private Logger logger = LoggerFactory.getLogger(ESBClientLanXinOAuthDecryptor.class);

    private ESBSocketClient esbSocketClient;
    private String appId;

    public ESBClientLanXinOAuthDecryptor(ESBSocketClient esbSocketClient, String appId) {
        this.esbSocketClient = esbSocketClient;
        this.appId = appId;
    }

    @Override
    public String decrypt(String content) {
        SocketParam request = new SocketParam("service");
        SocketParam sysHead = request.appendChild("SYS_HEAD");
        sysHead.appendChild("ServiceCode","50012000033");
        sysHead.appendChild("ServiceScene","01");
        // Transaction date and time come from the current clock, formatted as yyyyMMdd and HHmmss.
        sysHead.appendChild("TranDate",Convert.toString(new Date(),"yyyyMMdd"));
        sysHead.appendChild("TranTime",Convert.toString(new Date(),"HHmmss"));
        sysHead.appendChild("FilFlg","0");

        SocketParam body = request.appendChild("BODY");
        body.appendChild("EryptUsrID",content);
        body.appendChild("AppId",appId);
        body.appendChild("TxnCd","lx1001");

        // The send happens outside the try, so failures from sendRequest propagate unchanged. Only
        // an ESBException from validation or reading the reply is logged with the token and
        // rethrown as a UnifyException with BUSINESS_FAILD.
        SocketParam response = esbSocketClient.sendRequest(request);
        try {
            ESBResponseHelper.validate(response);
            String userId = response.getChild("BODY").getChildText("UsrID");
            // An empty UsrID yields null rather than an error.
            if(!StringUtil.isEmpty(userId)) {
                return userId;
            }
            return null;
        } catch (ESBException e) {
            logger.warn("蓝信用户[{}]通过ESB解析失败",content,e);
            throw new UnifyException(UnifyErrorCode.BUSINESS_FAILD,"蓝信用户解析失败");
        }
    }

    public String getName() {
        // The display name includes the configured app id.
        return "蓝信单点登录服务-ESB解析("+ appId +")";
    }
}
