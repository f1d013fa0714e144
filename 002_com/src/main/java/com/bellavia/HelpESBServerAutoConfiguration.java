/*
 * Wraps an existing ESBSocketServer bean in the IHelpSystemSocketServer interface so other code
 * can query and control it; every method delegates straight to the wrapped server. The wrapper's
 * stop method is the bean's destroy method, so the server is stopped when the context shuts down.
 */
package com.bellavia;

import com.cytetor.constraint.IHelpSystemSocketServer;
import com.cytetor.esb.server.ESBSocketServer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;

@ConditionalOnClass(ESBSocketServer.class)
@ConditionalOnBean(ESBSocketServer.class)
public class HelpESBServerAutoConfiguration {
	@Bean(destroyMethod = "stop")
	public IHelpSystemSocketServer iHelpSystemSocketServerEsbSocketServer(@Autowired ESBSocketServer esbSocketServer){
		return new IHelpSystemSocketServer() {
			@Override
			public int getPort() {
				return esbSocketServer.getPort();
			}

			@Override
			public String getName() {
				// Reads the port on each call, so with port 9000 the number 9000 appears inside
				// the parentheses.
				return "ESB服务端("+getPort()+"端口)";
			}

			@Override
			public void start() {
				esbSocketServer.start();
			}

			@Override
			public void stop() {
				esbSocketServer.stop();
			}

			@Override
			public void restart() {
				esbSocketServer.restart();
			}

			@Override
			public boolean isRunning() {
				return esbSocketServer.isRunning();
			}

			@Override
			public boolean isAutoStart() {
				return esbSocketServer.isAutoStart();
			}
		};
	}

}
