/*
 * Handles the POST single-sign-on callback by resolving a user id from three sources in turn: a
 * signed local request, encrypted LanXin parameters, then an optional client proxy. Each later
 * source is tried only while the id is still empty, and only when its config or bean is present.
 * With an id, the current token is reused if it belongs to that user; otherwise it is removed and
 * a fresh token is issued and saved. A result without a token signals failure.
 */
package com.bellavia.controller;

import com.cytetor.ITokenContext;
import com.cytetor.LoginInfo;
import com.cytetor.annotation.OperationLog;
import com.cytetor.common.InvocationResult;
import com.cytetor.common.exception.UnifyException;
import com.cytetor.common.util.Convert;
import com.cytetor.common.util.SignUtil;
import com.cytetor.common.util.StringUtil;
import com.cytetor.constant.OperationType;
import com.cytetor.constraint.IHelpOAuthClientProxy;
import com.cytetor.constraint.IHelpSystemComponent;
import com.cytetor.oauth.IUserOAuthAnalysis;
import com.cytetor.oauth.lanxin.ILanXinOAuthDecryptor;
import com.cytetor.service.ILoginService;
import com.bellavia.config.HelpCrcbOAuthConfig;
import com.bellavia.config.HelpLanXinOAuthConfig;
import com.bellavia.config.HelpLocalOAuthConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @ClassName: OAuthController
 * @Description: OAuth认证控制器
 */
@Controller
@RequestMapping("/oauth")
public class OAuthController implements IHelpSystemComponent {
	
	@Autowired
	ILoginService iLoginService;
	
	@Autowired(required = false)
	HelpCrcbOAuthConfig helpCrcbOAuthConfig;	// 员工中心oauth配置
	
	@Autowired(required = false)
	HelpLocalOAuthConfig helpLocalOAuthConfig;	// 本地认证配置
	
	@Autowired(required = false)
	HelpLanXinOAuthConfig helpLanXinOAuthConfig;	// 蓝信认证配置
	
	@Autowired
	ITokenContext<LoginInfo> iTokenContext;
	
	@Autowired(required = false)
	IHelpOAuthClientProxy iHelpOAuthClientProxy;
	
	@Autowired
	IUserOAuthAnalysis iUserOAuthAnalysis;
	
	@Autowired(required = false)
	ILanXinOAuthDecryptor iLanXinOAuthDecryptor;
	
	@PostMapping("/callback-async.do")
	@ResponseBody
	@OperationLog(value = "用户单点登录", type = OperationType.BUSINESS)
	public InvocationResult loginAsync(HttpServletRequest request
			, String userId, String clientId, String signTime, String sign
			, String userid, String phone) {
		String analysedId = null;
		// The local path needs all four signed fields plus configured clients, which map a
		// clientId to its signing key; an unknown clientId yields no key and skips this path.
		if(StringUtil.isNotEmptyAll(userId, clientId, signTime, sign) && null != helpLocalOAuthConfig && null != helpLocalOAuthConfig.getClients()) {
			String key = helpLocalOAuthConfig.getClients().get(clientId);
			if(StringUtil.isNotEmpty(key)) {
				Date dt = Convert.toDate(signTime, "yyyyMMddHHmmss");
				// 签名时间与当前时间相差不超过10分钟
				if((dt.getTime() - System.currentTimeMillis()) * (dt.getTime() - System.currentTimeMillis()) <= 360000000000L) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", userId);
					map.put("clientId", clientId);
					map.put("signTime", signTime);
					map.put("sign", sign);
					// The client's configured key is the secret used to check sign against these
					// four fields.
					boolean valid = SignUtil.validate(map, key);
					if(valid) analysedId = iUserOAuthAnalysis.analysis(userId, null);
				}
			}
		}
		
		if(StringUtil.isEmpty(analysedId) && null != iLanXinOAuthDecryptor && StringUtil.isNotEmptyAny(userid, phone)) {
			// Only non-empty values are decrypted; the other is passed to analysis as received.
			if(StringUtil.isNotEmpty(userid)) userid = iLanXinOAuthDecryptor.decrypt(userid);
			if(StringUtil.isNotEmpty(phone)) phone = iLanXinOAuthDecryptor.decrypt(phone);
			
			analysedId = iUserOAuthAnalysis.analysis(userid, phone);
		}
		
		// 优先自身解析，失败后才去第三方客户端服务提供的实现寻找
		if(StringUtil.isEmpty(analysedId) && null != iHelpOAuthClientProxy) analysedId = iHelpOAuthClientProxy.analysisUser(request);
		if(StringUtil.isEmpty(analysedId)) return new InvocationResult();
		
		// Reusing a matching token avoids a new login; user ids compare case-insensitively, and a
		// token for another user is removed before the new one is saved.
		LoginInfo old = iTokenContext.getCurrentToken();
		if(null != old) {
			if(old.getUserId().equalsIgnoreCase(analysedId)) return new InvocationResult(old.getToken());// 校验目标用户与当前Token的用户是否一致
			else iTokenContext.removeToken();
		}
		
		try {
			// A UnifyException from the login service yields the same token-less result as an
			// unresolved user.
			LoginInfo loginInfo = iLoginService.getToken(analysedId);
			iTokenContext.saveToken(loginInfo);
			return new InvocationResult(loginInfo.getToken());
			
		} catch (UnifyException e) {
			return new InvocationResult();	// 返回 token = null 时，表示认证授权失败
		}
	}
	
	@Override
	public String getName() {
		// The label reflects whether the staff-center config is present and, if so, which matching
		// mode it uses.
		if(null == helpCrcbOAuthConfig) return "员工系统单点登录服务(本地、蓝信)";
		else return "员工系统单点登录服务(本地、蓝信、员工中心-" + (helpCrcbOAuthConfig.isSimpleMatch() ? "简单匹配模式" 
				: "手动绑定模式") + ")"; 
	}
}
