/*
 * Registers an ESBSocketClient for help.esb.ip and help.esb.port when both properties are set and
 * no other ESBSocketClient bean exists. The address is logged when the client is created. Without
 * either property nothing here is registered.
 */
package com.cytetor.autoconfig;

import com.cytetor.esb.client.ESBSocketClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;

/**
 * > 默认ESB连接组件配置
 */
@ConditionalOnProperty(prefix = "help.esb", name = {"ip", "port"})
public class ESBClientAutoConfiguration {
	Logger logger = LoggerFactory.getLogger(ESBClientAutoConfiguration.class);

	@Bean
	@ConditionalOnMissingBean
	public ESBSocketClient esbSocketClient(@Value("${help.esb.ip}") String ip, @Value("${help.esb.port}") int port){
		logger.info("检测到ESB配置,自动配置[默认ESB连接组件],服务器:[" + ip + ":" + port + "]");
		return new ESBSocketClient(ip, port);
	}
}
